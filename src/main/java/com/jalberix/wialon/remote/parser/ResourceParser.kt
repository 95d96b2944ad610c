/*
 * Turns a resource-list response into one ResourceData per array element, or returns the error
 * that parseError finds. For each element it reads id, measure and access level from the "d"
 * object and collects that object's report templates and geofences. Notification templates are
 * read only for the resource whose id equals resId. Each ResourceData gets its own single-entry
 * maps keyed by its id.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.notifications.parseNotificationTemplate
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.geofence.toData
import com.jalberix.wialon.remote.item.parseGeoFence
import com.jalberix.wialon.remote.item.parseReportTemplate
import com.jalberix.wialon.remote.item.toNotificationTemplatesDataList
import com.jalberix.wialon.remote.item.toReportTemplatesDataList
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel

class ResourceParser(gson: Gson, val resId: Long) : ResponseParser<List<ResourceData>>(gson) {

  override fun parse(je: JsonElement?): RemoteResponse<List<ResourceData>> {
    // Template parsing uses this separate default Gson, not the instance passed to the
    // constructor.
    val parser = Gson()
    val error = parseError(je)
    if (error != null) {
      return RemoteResponse(error)
    }
    // After the error check the payload must be an array; any other shape makes asJsonArray throw.
    val ja = je!!.asJsonArray
    val list = ArrayList<ResourceData>()
    for (element in ja) {
      // These collections are rebuilt for every element, so each map holds exactly one entry: id
      // to mu, and id to uacl.
      val measureByResourceId = LinkedHashMap<Long, Int>()
      val resourceAclMap = LinkedHashMap<Long, Long>()
      val notificationTemplates = ArrayList<NotificationTemplate>()
      val reportTemplates = ArrayList<ReportTemplateModel>()
      val geofences = ArrayList<GeoFence>()
      val jo = element.asJsonObject
      val d = jo.check("d") { it.asJsonObject }
      // If "d" is missing or check yields null for a field, the value falls back to 0, so such an
      // element gets id 0.
      val id = d?.let { d.check("id") { it.asLong } } ?: 0L
      val mu = d?.let { d.check("mu") { it.asInt } } ?: 0
      measureByResourceId.put(
        id,
        mu
      )
      val uacl = d?.let { d.check("uacl") { it.asLong } } ?: 0L
      resourceAclMap.put(
        id,
        uacl
      )
      val reportTemplatesList = parseReportTemplate(parser, d)
      reportTemplatesList?.let { reportTemplates.addAll(it) }
      val resourceId = jo.check("i") { it.asLong }
      val geofencesList = d.parseGeoFence(resourceId)
      geofencesList?.let { geofences.addAll(it) }
      // For example, with resId 42 only the element whose d.id is 42 gets notification templates,
      // and every other element gets an empty list.
      if (id == resId) {
        parseNotificationTemplate(parser, d)
          ?.apply {
          notificationTemplates.addAll(this)
        }
      }
      val resourceData = ResourceData(
        id = id,
        measureUser = measureByResourceId,
        userAccessLevel = resourceAclMap,
        notifications = notificationTemplates.toNotificationTemplatesDataList().toMutableList(),
        reportsReportTemplates = reportTemplates.toReportTemplatesDataList().toMutableList(),
        geoFences = geofences.toData().toMutableList()
      )
      list.add(resourceData)
    }
    return RemoteResponse(list)
  }

}
