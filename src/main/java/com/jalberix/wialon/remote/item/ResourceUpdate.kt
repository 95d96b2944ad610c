/*
 * Turns one partial resource update, given as a JSON object, into a single ResourceData that
 * builds up across the object's keys. The access-level key stores a number. The notification,
 * geofence and report-template keys each hold a two-element array of [id, object or JSON null],
 * which is parsed into data models and merged by id into the lists already held. The first merge
 * creates the ResourceData with that field, and later merges go through put. Call parse, then
 * getResult. The held resource is not cleared between parse calls, while resourceId is overwritten
 * on each call.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.remote.geofence.toData
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel

class ResourceUpdate(private val gson: Gson) {

    /**
     * Null until the first key that produces something; an empty notification or geofence list
     * leaves it unchanged.
     */
    private var resource: ResourceData? = null
    private var resourceId: Long = 0

    fun getResult(): ResourceData? {
        return resource
    }

    /**
     * Keys other than the four matched below are skipped, and entries are handled in the order the
     * map gives them.
     */
    fun parse(resourceId: Long, jo: JsonObject) {
        this.resourceId = resourceId
        // A TypeToken is needed because the generic Map type is erased at runtime, so Gson could
        // not otherwise learn the value type.
        val type = object : TypeToken<Map<String, JsonElement>>() {}.type
        val map = gson.fromJson<Map<String, JsonElement>>(jo, type)
        for ((key, value) in map.entries) {
            when (key) {
                "uacl" ->
                    appendAcl(value.asJsonPrimitive.asLong)
                "unfu" -> {
                    val templateEvents = parseNotifications(value.asJsonArray)
                    appendNotifications(templateEvents)
                }

                "zlu" -> appendGeofences(parseGeofences(value.asJsonArray))

                "repu" -> appendReportTemlates(parseReportTemlateEvent(value.asJsonArray))

            }
        }

    }

    /**
     * Reads [id, body]: an object body becomes one template stamped with resourceId, and a
     * JSON-null body with a present id becomes an empty placeholder. For example, [7, null] gives
     * one empty template with id 7.
     */
    private fun parseReportTemlateEvent(ja: JsonArray): List<ReportTemplateData> {
        val reportTemplates = mutableListOf<ReportTemplateModel>()
        val id = if (ja[0] != null) ja[0].asLong else null

        if (ja[1].isJsonNull || ja[1] == null) {
            if (id != null) {
                val reportTemplate = ReportTemplateModel.createEmpty(id)
                reportTemplate.resourceId = resourceId
                reportTemplates.add(reportTemplate)
                return reportTemplates.toEmptyReportTemplatesDataList()
            }
            // Reached when the body is null but no id was read, so the list converted here is
            // empty.
            return reportTemplates.toReportTemplatesDataList()
        }

        val je2 = ja[1]
        if (je2?.isJsonObject == true) {
            val aspJsonObject = je2.asJsonObject
            val reportTemplate = gson.fromJson(aspJsonObject, ReportTemplateModel::class.java)
            reportTemplate.resourceId = resourceId
            reportTemplates.add(reportTemplate)
        }
        return reportTemplates.toReportTemplatesDataList()
    }

    /**
     * Unlike the geofence and notification merges, this one has no empty check, so an empty
     * incoming list still creates the resource when none exists.
     */
    private fun appendReportTemlates(reportTemplates: List<ReportTemplateData>) {
        val oldValue = resource
        if (oldValue == null) {
            resource = ResourceData(resourceId, ItemData.Field.REPORTS_TEMPLATES, reportTemplates)
        } else {
            // When the stored list is null or cannot be cast, a copy of the incoming list is
            // stored in its place instead of being merged.
            var templateList = oldValue.reportTemplates as? MutableList<ReportTemplateData>
            if (templateList == null) {
                append(ItemData.Field.REPORTS_TEMPLATES, reportTemplates.toMutableList())
            } else {
                for (template in reportTemplates) {
                    // Merge rule is replace-by-id, then move to the end: with [A(1), B(2)] and
                    // incoming B'(2), the result is [A, B'].
                    val notExistsInList = !templateList.any { it.id == template.id }
                    if (!notExistsInList) {
                        val pos = templateList.indexOfFirst { it.id == template.id }
                        templateList.removeAt(pos)
                    }
                    templateList.add(template)
                    // The same list object is modified in place and put again on each pass, so
                    // repeating the put does not change the outcome.
                    append(ItemData.Field.REPORTS_TEMPLATES, templateList)
                }
            }
        }
    }

    /**
     * Single point that either creates the ResourceData around this field or adds the field to the
     * existing one.
     */
    private fun append(field: ItemData.Field, value: Any?) {
        if (resource == null) {
            resource = ResourceData(resourceId, field, value)
        } else {
            resource?.put(field, value)
        }

    }

    /**
     * The access level is stored as given, and any earlier value for this field goes through put.
     */
    private fun appendAcl(value: Long) {
        val oldValue = resource
        if (oldValue == null) {
            resource = ResourceData(resourceId, ItemData.Field.USER_ACCESS_LEVEL, value)
        } else {
            append(ItemData.Field.USER_ACCESS_LEVEL, value)
        }
    }

    /**
     * Uses a new default Gson here, not the instance passed to the constructor.
     */
    private fun parseNotifications(json: JsonArray): List<NotificationData> {
        val gson = Gson()
        val notificationTemplates = parseNotificationTemplates(gson, json)
        return notificationTemplates.toNotificationTemplatesDataList()
    }

    private fun parseGeofences(json: JsonArray): List<GeoFenceData> {
        val gson = Gson()
        return parseAvlEvntGeofence(gson, json)
    }

    /**
     * The early return keeps an empty update from creating a resource or storing an empty list.
     */
    private fun appendGeofences(geoFences: List<GeoFenceData>) {
        if (geoFences.isEmpty()) {
            return
        }
        val oldValue = resource
        if (oldValue == null) {
            resource = ResourceData(resourceId, ItemData.Field.GEOFENCES, geoFences)
        } else {
            var geofenceList = oldValue.geoFences as? MutableList<GeoFenceData>
            if (geofenceList == null) {
                append(ItemData.Field.GEOFENCES, geoFences.toMutableList())
            } else {
                for (fenceData in geoFences) {
                    // Geofences are matched on geoFenceId, and a match is removed and re-added at
                    // the end.
                    val notExistsInList = !geofenceList.any { it.geoFenceId == fenceData.geoFenceId }
                    if (!notExistsInList) {
                        val pos = geofenceList.indexOfFirst { it.geoFenceId == fenceData.geoFenceId }
                        geofenceList.removeAt(pos)
                    }
                    geofenceList.add(fenceData)
                    append(ItemData.Field.GEOFENCES, geofenceList)
                }
            }
        }
    }

    private fun appendNotifications(notifications: List<NotificationData>) {
        if (notifications.isEmpty()) {
            return
        }
        val oldValue = resource
        if (oldValue == null) {
            resource = ResourceData(resourceId, ItemData.Field.NOTIFICATIONS, notifications)
        } else {
            var notificationList = oldValue.notifications as? MutableList<NotificationData>
            if (notificationList == null) {
                append(ItemData.Field.NOTIFICATIONS, notifications.toMutableList())
            } else {
                for (notification in notifications) {
                    // Notifications are matched on id with the same remove-then-append rule.
                    val notExistsInList = !notificationList.any { it.id == notification.id }
                    if (!notExistsInList) {
                        val pos = notificationList.indexOfFirst { it.id == notification.id }
                        notificationList.removeAt(pos)
                    }
                    notificationList.add(notification)
                    append(ItemData.Field.NOTIFICATIONS, notificationList)
                }
            }
        }
    }


    /**
     * The object body is added first, and any non-null body returns right away. So an empty
     * placeholder from createEmpty(id) is added only when the body is JSON null. Unlike geofences
     * and report templates, these templates get no resourceId here.
     */
    fun parseNotificationTemplates(gson: Gson, ja: JsonArray): List<NotificationTemplate> {
        val templates = mutableListOf<NotificationTemplate>()
        val id = if (ja[0] == null)  null  else ja[0].asLong

        val templateJson = ja.get(1)
        if (templateJson?.isJsonObject == true) {
            val templateObject = templateJson.asJsonObject
            val template = gson.fromJson(templateObject, NotificationTemplate::class.java)
            templates.add(template)
        }

        if (!ja[1].isJsonNull && ja[1] != null) {
            return templates
        }
        if (id != null) {
            templates.add(NotificationTemplate.createEmpty(id))
        }
        return templates
    }

    /**
     * Mirrors the report-template parse: an object body becomes a GeoFence stamped with
     * resourceId, and a JSON-null body with an id becomes GeoFence.createEmpty(id, resourceId).
     * The list is then converted with toData.
     */
    fun parseAvlEvntGeofence(gson: Gson, ja: JsonArray): List<GeoFenceData> {
        val geofences = mutableListOf<GeoFence>()
        val id = if (ja[0] != null) ja[0].asLong else null
        val je = ja[1]
        if (je?.isJsonObject == true) {
            val jo2 = je.asJsonObject
            val geoFence = gson.fromJson(jo2, GeoFence::class.java)
            geoFence.resourceId = resourceId
            geofences.add(geoFence)
        }
        if (ja[1].isJsonNull || ja[1] == null) {
            if (id != null) {
                val geofence = GeoFence.createEmpty(id, resourceId)
                geofences.add(geofence)
            }
        }
        return geofences.toData()
    }
}
