/*
 * Generates PDF reports and loads report templates by combining remote calls with session data and
 * local report storage. generateReport clears local report state and requests report bytes using
 * the session's time zone offset, language and sid. It then refreshes geofence layers and stores
 * the bytes under a name built from the item name, template name and date range. An isInProgress
 * flag rejects overlapping generation and drives isReportAvailable. Templates are loaded with
 * their bindings and kept in the session, so getCachedTemplates can return them without a remote
 * call.
 */
package com.jalberix.wialon.data.repository.reports

import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.toDomain
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.reports.ReportResult
import com.jalberix.wialon.domain.entities.reports.ReportsSettings
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.ReportsRepository

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

class ReportsDataRepository @Inject
constructor(private val reportsLocal: ReportsLocal,
            private val reportsRemote: ReportsRemote,
            private val sessionLocal: SessionLocal,
            private val geoFenceRemote: GeoFenceRemote,
            private val batchRemote: BatchRemote,
            private val itemRemote: ItemRemote,
            private val eventObservable: EventObservable) : BaseRepository(), ReportsRepository {
    override fun getReportResult(): ReportResult {
        val result = reportsLocal.getReportResult()

        return ReportResult(result)
    }

    // True only while generateReport is running; a call made meanwhile throws EnterpriseException
    // instead of starting a second report.
    var isInProgress = false
    override fun generateReport(itemId: Long, name: String, template: Template,
                                intervalFrom: Long, intervalTo: Long, pageOrientation: String): ReportResult {
        // This throw sits outside the try below, so it reaches callers without the domain
        // conversion and does not reset the flag or fire REPORT_READY.
        if (isInProgress) throw EnterpriseException()
        isInProgress = true
        try {
            reportsLocal.clear()
            val data = reportsRemote.generateReport(itemId, template.resourceId, template.id, intervalFrom, intervalTo,
                sessionLocal.getServerTimeWithZone().timeZone.rawOffset, sessionLocal.getlang(), pageOrientation, sessionLocal.getSid())
            geoFenceRemote.updateGeofencesLayers(sessionLocal.resourceId, sessionLocal.mapZones, sessionLocal.zonesFlag, sessionLocal.getSid())
            val from = dateFormat(intervalFrom)
            val to = dateFormat(intervalTo)
            // A range whose ends format to the same day yields one dd.MM.yyyy value; otherwise
            // both are joined with a hyphen, giving a name like unit_template_from-to.pdf.
            val date = if (from != to) "$from-$to" else from
            val filePath = reportsLocal.updateReportResult(data, name + "_" + template.name + "_" + date + ".pdf")
            return ReportResult(filePath)
        } catch (e: Exception) {
            // EnterpriseException is converted to its domain form, and every other exception is
            // rethrown unchanged.
            if (e is EnterpriseException) {
                throw e.toDomain()
            }
            throw e
        } finally {
            // Runs after both success and failure, so the flag always resets and listeners get
            // REPORT_READY even when generation throws.
            isInProgress = false
            eventObservable.notify(Event.REPORT_READY)
        }
    }

    override fun isReportAvailable() = !isInProgress

    override fun getReportsSettings(unitId: Long): ReportsSettings {
        return reportsRemote.getReportsSettings(unitId, sessionLocal.getSid()).toDomain()
    }

    fun dateFormat(timeMs: Long): String {
        // Formats epoch milliseconds in the default time zone. A new formatter is made on each
        // call because a shared SimpleDateFormat is not thread-safe.
        return SimpleDateFormat("dd.MM.yyyy", Locale.US).format(timeMs).toString()
    }

    override fun getTemplates(): List<Template>? {
        val templates: List<ReportTemplateData> = itemRemote.loadReportsTemplate(sessionLocal.resourceId, sessionLocal.getSid())
        // Adds bindings to the loaded templates in one batch request and stores them in the
        // session, which getCachedTemplates later reads.
        sessionLocal.setReportTemplates(batchRemote.getReportTemplatesWithBindings(templates, sessionLocal.getSid()))
        return sessionLocal.reportTemplates?.toDomain()
    }

    override fun getCachedTemplates(): List<Template>? {
        // Returns null when the session holds no templates.
        return sessionLocal.reportTemplates?.toDomain()
    }
}
