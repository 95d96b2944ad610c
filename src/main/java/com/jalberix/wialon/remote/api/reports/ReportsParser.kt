/*
 * Parses a response object whose "items" array holds report resources into one flat list of report
 * template data. After the error check, each entry that is a JSON object with an "id" goes to
 * parseReportTemplate, and all the templates it returns are collected. Other entries are skipped
 * without error.
 */
package com.jalberix.wialon.remote.api.reports

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.item.toReportTemplatesDataList
import com.jalberix.wialon.remote.item.parseReportTemplate
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel
import com.jalberix.wialon.remote.parser.check

class ReportsParser(gson: Gson) : ResponseParser<List<ReportTemplateData>>(gson = gson) {

    override fun parse(je: JsonElement?): RemoteResponse<List<ReportTemplateData>> {
        val libGson = Gson()

        val error = je.parseError()
        if (error != null) return RemoteResponse(error = error)

        val response = je!!.asJsonObject
        val values = response.check("items") { reportsArray ->
            reportsArray.asJsonArray
        }

        val parsedTemplates = mutableListOf<ReportTemplateModel>()
        // values is force-unwrapped, so a null from check on "items" throws here instead of giving
        // an empty list.
        values!!.forEach { unitReport ->
            if ((unitReport as? JsonObject)?.has("id") == true) {
                parseReportTemplate(libGson, unitReport)?.let { parsedReports ->
                    parsedTemplates.addAll(parsedReports)
                }
            }
        }

        return RemoteResponse(
            data = parsedTemplates.toReportTemplatesDataList()
        )
    }
}
