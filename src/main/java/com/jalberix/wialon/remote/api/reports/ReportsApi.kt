/*
 * Declares the remote report operations, each taking the server endpoint, a JSON-encoded params
 * string and a session id, and returning a RemoteResponse. clearReports instead adds a cleanup
 * request to a batch builder and returns that builder for chaining.
 */
package com.jalberix.wialon.remote.api.reports

import com.google.gson.Gson
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.model.reports.ReportSettingsModel
import com.jalberix.wialon.remote.model.reports.ReportTemplateDetailsModel

interface ReportsApi {
    fun getTemplatesDetails(endpoint: String, paramsJson: String, sid: String):
            RemoteResponse<List<ReportTemplateDetailsModel>>

    fun getReportsSettings(endpoint: String, paramsJson: String, sid: String): RemoteResponse<ReportSettingsModel>

    fun generateReport(endpoint: String, paramsJson: String, sid: String): RemoteResponse<Unit>

    fun exportPdfReport(endpoint: String, paramsJson: String, sid: String): RemoteResponse<ByteArray>

    fun clearReports(builder: BatchBuilder, gson: Gson): BatchBuilder
}
