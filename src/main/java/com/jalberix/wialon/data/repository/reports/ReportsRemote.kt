/*
 * Remote source for reports. generateReport returns raw report bytes for an item, template and
 * interval, given a time zone offset, language, page orientation and session id.
 */
package com.jalberix.wialon.data.repository.reports

interface ReportsRemote {
    fun generateReport(itemId: Long, resourceId: Long, templateId: Long, intervalFrom: Long, intervalTo: Long,
                       timeZoneOffset: Int, lang: String, pageOrientation: String, sid: String): ByteArray

    fun getReportsSettings(unitId: Long, sid: String): ReportsSettingsData
}
