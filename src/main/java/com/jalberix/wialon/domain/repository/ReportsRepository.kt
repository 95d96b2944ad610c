package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.reports.ReportResult
import com.jalberix.wialon.domain.entities.reports.ReportsSettings
import com.jalberix.wialon.domain.entities.reports.Template

interface ReportsRepository {
    fun getTemplates(): List<Template>
    fun getCachedTemplates(): MutableList<Template>
    fun getReportsSettings(unitId: Long): ReportsSettings?
    fun getReportResult(): ReportResult?
    fun generateReport(
        itemId: Long, name: String, template: Template, intervalFrom: Long, intervalTo: Long,
        pageOrientation: String
    ): ReportResult
    fun isReportAvailable(): Boolean
}
