/*
 * Local storage for the generated report: it saves report bytes under a file name, returns the
 * stored path and can clear the stored report.
 */
package com.jalberix.wialon.data.repository.reports

import java.io.IOException

interface ReportsLocal {
    @Throws(IOException::class)
    fun updateReportResult(reportData: ByteArray, fileName: String): String

    fun getReportResult(): String
    fun clear()
}
