/*
 * Copies remote report models into data-layer types by position, so each argument order must match
 * the target constructor; ReportsService applies the settings mapping to the settings it fetches.
 */
package com.jalberix.wialon.remote.reports

import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.repository.reports.ReportsSettingsData
import com.jalberix.wialon.remote.model.reports.ReportSettingsModel

fun ReportTemplate.toData(): ReportTemplateData {
    return ReportTemplateData(
        id,
        isUnit,
        name,
        resourceId
    )
}

fun ReportSettingsModel.toData(): ReportsSettingsData {
    return ReportsSettingsData(
        speedingMode,
        speedLimit,
        speedingMinDuration
    )
}
