/*
 * A predicate that matches a cached report template to the captured one when both the id and the
 * resource id are equal.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.repository.reports.ReportTemplateData

internal class ItemStateDataRepositoryAvlEventsTaskUpdateReportTemplatesClosure1x2x1(
    private val template: ReportTemplateData
) : (ReportTemplateData) -> Boolean {

    override fun invoke(cached: ReportTemplateData): Boolean {
        return cached.id == template.id && cached.resourceId == template.resourceId
    }
}
