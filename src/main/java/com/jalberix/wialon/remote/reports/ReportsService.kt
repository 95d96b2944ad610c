/*
 * Builds Wialon report requests as JSON text and sends them through ReportsApi to the URL from
 * UrlHelper, passing each result through the inherited checkError. Producing a PDF takes two calls
 * in order. First the report is generated from the template and interval. Then it is exported
 * using only layout options.
 */
package com.jalberix.wialon.remote.reports

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.repository.reports.ReportsRemote
import com.jalberix.wialon.data.repository.reports.ReportsSettingsData
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.reports.ReportsApi

class ReportsService(
    private val reportsApi: ReportsApi,
    private val urlHelper: UrlHelper
) : BaseService(), ReportsRemote {

    /**
     * Times arrive in milliseconds and are sent in seconds; the returned bytes are the export
     * call's result after checkError.
     */
    override fun generateReport(
        itemId: Long,
        resourceId: Long,
        templateId: Long,
        intervalFrom: Long,
        intervalTo: Long,
        timeZoneOffset: Int,
        lang: String,
        pageOrientation: String,
        sid: String
    ) : ByteArray {

        val reportParams = JsonObject()

        reportParams.addProperty("reportResourceId", resourceId)
        reportParams.addProperty("reportTemplateId", templateId)
        reportParams.addProperty("reportObjectId", itemId)
        reportParams.addProperty("reportObjectSecId", 0)
        // Integer division truncates: an offset of 10800000 ms becomes 10800, and 5400500 becomes
        // 5400.
        reportParams.addProperty("tzOffset", timeZoneOffset / 1000)
        reportParams.addProperty("language", lang)
        reportParams.add("reportTemplate", JsonNull.INSTANCE)

        val interval = JsonObject()
        interval.addProperty("from", intervalFrom / 1000)
        interval.addProperty("to", intervalTo / 1000)
        interval.addProperty("flags", 0)

        reportParams.add("interval", interval)

        // The generate result is discarded; the export below names no template, object or
        // interval, so it depends on this call having run first under the same sid.
        checkError(reportsApi.generateReport(urlHelper.getApiUrl(), reportParams.toString(), sid))

        val exportParams = JsonObject()

        exportParams.addProperty("format", 2)
        exportParams.addProperty("compress", "0")
        exportParams.addProperty("pageOrientation", pageOrientation)
        exportParams.addProperty("pageSize", "a4")
        exportParams.addProperty("pageWidth", "0")
        exportParams.addProperty("attachMap", "1")
        exportParams.addProperty("extendBounds", "0")
        exportParams.addProperty("hideMapBasis", "0")
        exportParams.addProperty("outputFileName", "Online_report")

        return checkError(reportsApi.exportPdfReport(urlHelper.getApiUrl(), exportParams.toString(), sid))
    }

    override fun getReportsSettings(unitId: Long, sid: String): ReportsSettingsData {

        val jo = JsonObject()
        jo.addProperty("itemId", unitId)
        // The item id is the only parameter sent, and the checked result is mapped to
        // ReportsSettingsData.
        return checkError(reportsApi.getReportsSettings(urlHelper.getApiUrl(), jo.toString(), sid)).toData()
    }

}
