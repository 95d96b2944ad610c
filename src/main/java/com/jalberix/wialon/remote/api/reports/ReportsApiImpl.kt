/*
 * Implements ReportsApi by POSTing the form fields svc, params and sid to the endpoint's
 * /wialon/ajax.html and passing the HTTP response to parsers. Each call runs inside withTry from
 * BaseApi, and an unsuccessful HTTP status goes to throwNetworkException. generateReport sends a
 * cleanup first, then runs the report. It treats the report as produced only when the result holds
 * a non-empty tables, attachments, stats or reportLayer array. clearReports queues the same
 * cleanup service through a batch instead of calling it directly.
 */
package com.jalberix.wialon.remote.api.reports

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.item.parseReportTemplateDetailsResponse
import com.jalberix.wialon.remote.item.parseReportsSettingsResponse
import com.jalberix.wialon.remote.model.reports.ReportSettingsModel
import com.jalberix.wialon.remote.model.reports.ReportTemplateDetailsModel
import com.jalberix.wialon.remote.parser.toJsonTree

class ReportsApiImpl constructor(
    private val client: ApiClient
): BaseApi(), ReportsApi {

    override fun getTemplatesDetails(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<ReportTemplateDetailsModel>> = withTry {
        val url = "$endpoint/wialon/ajax.html"
        val params = ApiClient.Params().apply {
            put("svc", "report/get_report_data")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = client.callPost(url, params)
        if (!response.isSuccessful) throwNetworkException(response)

        // Reading the body into models, including any server error, is left to the parse
        // extension.
        return@withTry response.parseReportTemplateDetailsResponse()
    }

    override fun getReportsSettings(endpoint: String, paramsJson: String, sid: String): RemoteResponse<ReportSettingsModel> = withTry {
        val url = "$endpoint/wialon/ajax.html"
        val params = ApiClient.Params().apply {
            put("svc", "unit/get_report_settings")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = client.callPost(url, params)
        if (!response.isSuccessful) throwNetworkException(response)

        return@withTry response.parseReportsSettingsResponse()
    }

    override fun generateReport(endpoint: String, paramsJson: String, sid: String): RemoteResponse<Unit> = withTry {
        val url = "$endpoint/wialon/ajax.html"

        //clean previous reports
        val clearParams = ApiClient.Params().apply {
            put("svc", "report/cleanup_result")
            put("params", "{}")
            put("sid", sid)
        }
        // The cleanup response is neither checked nor parsed, so a failed cleanup does not stop
        // exec_report from being sent.
        client.callPost(url, clearParams)

        val params = ApiClient.Params().apply {
            put("svc", "report/exec_report")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = client.callPost(url, params)
        if (!response.isSuccessful) throwNetworkException(response)

        // A response without a body gives a null element, and that null goes straight to
        // parseError.
        val element = response.body?.let { it.toJsonTree() }
        val error = element.parseError()
        if (error != null) return@withTry RemoteResponse(error = error)

        // A response that is not an object, or has no reportResult, skips the data check and falls
        // through to throwNetworkException below.
        if (element!!.isJsonObject &&
            element.asJsonObject.has("reportResult")) {
            val reportResult = element.asJsonObject["reportResult"]!!
            if (reportResult.isJsonObject) {
                val result = reportResult.asJsonObject
                // Any one non-empty array is enough. For example, {"tables":[],"attachments":[{}]}
                // makes hasData true through attachments. A key that is present but not an array
                // makes asJsonArray throw inside withTry.
                val hasData = (result.has("tables") && result["tables"].asJsonArray.size() > 0) ||
                        (result.has("attachments") && result["attachments"].asJsonArray.size() > 0) ||
                        (result.has("stats") && result["stats"].asJsonArray.size() > 0) ||
                        (result.has("reportLayer") && result["reportLayer"].asJsonArray.size() > 0)
                if (hasData) return@withTry RemoteResponse(data = Unit)
            }
        }

        // This line is reached with an HTTP-successful response when reportResult is missing, is
        // not an object, or has only absent or empty arrays.
        throwNetworkException(response)
        return@withTry RemoteResponse(data = Unit)
    }

    override fun exportPdfReport(endpoint: String, paramsJson: String, sid: String): RemoteResponse<ByteArray> = withTry {
        val url = "$endpoint/wialon/ajax.html"
        val params = ApiClient.Params().apply {
            put("svc", "report/export_result")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = client.callPost(url, params)
        if (!response.isSuccessful) throwNetworkException(response)

        // The raw body bytes are returned as the PDF. A missing body gives an empty array rather
        // than an error, so callers see success with zero bytes.
        return@withTry RemoteResponse(data = response.body?.bytes() ?: byteArrayOf())
    }

    override fun clearReports(builder: BatchBuilder, gson: Gson): BatchBuilder {
        // The service gets an empty JSON object as params, and ErrorParser reads only its error
        // result.
        builder.add("report/cleanup_result", JsonObject(), ErrorParser(gson))
        return builder
    }
}
