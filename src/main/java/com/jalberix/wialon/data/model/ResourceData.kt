/*
 * Keeps every resource value in the inherited fields map, keyed by ItemData.Field, so each typed
 * property reads and writes a single map entry. The primary constructor sets only the id, through
 * the init block. The secondary constructors delegate to it and then fill further entries. Every
 * reader except id returns null when its entry is absent or has another type.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData

class ResourceData(
        id: Long
): ItemData() {

    /**
     * Each argument goes into its own field entry. Null notifications or geoFences are stored as
     * null values under their keys.
     */
    constructor(id: Long,
                measureUser: Map<Long, Int>,
                userAccessLevel: Map<Long, Long>,
                notifications: List<NotificationData>?,
                reportsReportTemplates: List<ReportTemplateData>,
                geoFences: List<GeoFenceData>?): this(id) {
        this.measureUser = measureUser
        this.userAccessLevel = userAccessLevel
        this.notifications = notifications
        this.reportTemplates = reportsReportTemplates
        this.geoFences = geoFences
    }

    /**
     * Hands the pair to put, then also writes it directly into fields under the same key.
     */
    constructor(id: Long, field: ItemData.Field, value: Any?): this(id) {
        put(field, value)
        fields[field] = value
    }


    /**
     * Lists the six fields that this class exposes as properties.
     */
    override val availableFields: Set<ItemData.Field> = setOf(
            ItemData.Field.ID,
            ItemData.Field.MEASURE_SYSTEM,
            ItemData.Field.NOTIFICATIONS,
            ItemData.Field.USER_ACCESS_LEVEL,
            ItemData.Field.REPORTS_TEMPLATES,
            ItemData.Field.GEOFENCES
    )

    /**
     * Throws if the ID entry is missing or is not a Long. Init sets it during construction.
     */
    var id:Long
        get() = fields[ItemData.Field.ID]!! as Long
        private set(value) {
            fields[ItemData.Field.ID] = value
        }

    /**
     * Reads with a safe cast, so a missing entry or a non-map value gives null rather than an
     * exception.
     */
    var measureUser: Map<Long, Int>?
        get() = fields[ItemData.Field.MEASURE_SYSTEM] as? MutableMap<Long, Int>
        private set(value) {
            fields[ItemData.Field.MEASURE_SYSTEM] = value
        }

    var notifications: List<NotificationData>?
        get() = fields[ItemData.Field.NOTIFICATIONS] as? MutableList<NotificationData>
        private set(value) {
            fields[ItemData.Field.NOTIFICATIONS] = value
        }

    var geoFences: List<GeoFenceData>?
        get() = fields[ItemData.Field.GEOFENCES] as? MutableList<GeoFenceData>
        private set(value) {
            fields[ItemData.Field.GEOFENCES] = value
        }

    var reportTemplates: List<ReportTemplateData>?
        get() = fields[ItemData.Field.REPORTS_TEMPLATES] as? MutableList<ReportTemplateData>
        private set(value) {
            fields[ItemData.Field.REPORTS_TEMPLATES] = value
        }

    var userAccessLevel: Map<Long, Long>?
        get() = fields[ItemData.Field.USER_ACCESS_LEVEL] as? MutableMap<Long, Long>
        private set(value) {
            fields[ItemData.Field.USER_ACCESS_LEVEL] = value
        }

    /**
     * Runs after availableFields is initialised and before any secondary constructor body, so
     * those bodies already see the id entry.
     */
    init {
        this.id = id
    }
}
