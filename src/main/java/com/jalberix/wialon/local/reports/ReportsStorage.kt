/*
 * Keeps a single report file under a reports folder in the app's internal files directory, as the
 * ReportsLocal store. Writing a report first empties that folder, then saves the new bytes under a
 * cleaned name that getReportResult later turns back into a path. clear deletes the files and
 * resets the remembered name to empty.
 */
package com.jalberix.wialon.local.reports

import android.content.Context

import com.jalberix.wialon.data.repository.reports.ReportsLocal

import java.io.File
import java.io.FileOutputStream

class ReportsStorage(
    val context: Context
) : ReportsLocal {

    private val REPORT_RESULT_FILENAME = "reportResult.pdf"
    private val REPORT_RESULT_DIRNAME = "/reports/"
    private var currentReportFileName = REPORT_RESULT_FILENAME

    /**
     * This is a regex character class, so each of * < > / : | and the double quote is matched on
     * its own.
     */
    private val ignoreSymbols = "[\\*<>/:|\"]"

    override fun updateReportResult(reportData: ByteArray, fileName: String): String {

        val directory = File(context.filesDir, REPORT_RESULT_DIRNAME)
        if (!directory.exists()) {
            directory.mkdir()
        } else {
            // Only one report is kept, so earlier files are deleted before the new one is written.
            clear()
        }

        // Each matched character becomes a space, so "a/b:c.pdf" is saved as "a b c.pdf".
        currentReportFileName = fileName.replace(ignoreSymbols.toRegex(), " ")

        return File(directory, currentReportFileName).apply {
            FileOutputStream(this).use { stream ->
                stream.write(reportData)
            }
        }.absolutePath
    }

    private fun makeDir(): File {
        val directory = File(context.filesDir, REPORT_RESULT_DIRNAME)
        if (!directory.exists()) {
            directory.mkdir()
        }
        return directory
    }

    override fun getReportResult(): String {
        if (currentReportFileName.isEmpty()) {
            // The name is empty only after clear(). Before any update the default file name's path
            // is returned, whether or not that file exists.
            throw KotlinNullPointerException()
        }

        val directory = File(context.filesDir, REPORT_RESULT_DIRNAME)
        return File(directory, currentReportFileName).absolutePath
    }

    override fun clear() {
        val directory = File(context.filesDir, REPORT_RESULT_DIRNAME)
        if (directory.exists()) {
            directory.listFiles()?.forEach {
                it.delete()
            }
        }
        currentReportFileName = ""
    }

}
