/*
 * Converts report data objects into domain types field by field, keeping values and order
 * unchanged.
 */
package com.jalberix.wialon.data.repository.reports

import com.jalberix.wialon.domain.entities.reports.Bindings
import com.jalberix.wialon.domain.entities.reports.ReportsSettings
import com.jalberix.wialon.domain.entities.reports.Template

fun Collection<ReportTemplateData>.toDomain() : List<Template>{
    return this.map { it.toDomain() }
}

fun ReportTemplateData.toDomain() : Template {
    // A null bindings object still produces a Bindings instance, with all three lists set to null.
    return Template(id, isUnit, name, resourceId, Bindings(bindings?.unitBindings, bindings?.groupBindings, bindings?.unitsByGroupBindings))
}

fun ReportsSettingsData.toDomain(): ReportsSettings{
    return ReportsSettings(speedingMode, speedLimit, speedingMinDuration)
}
