/*
 * Turns raw OkHttp responses from the remote API into RemoteResponse values. Each parser reads the
 * body into a JSON tree and returns early with whatever parseError finds; only after that does it
 * unwrap the tree with !!. This relies on parseError reporting a missing body or tree. Optional
 * fields are read through check, and a null result falls back to a default such as "", 0 or an
 * empty list. Gson maps the remaining entries onto the model classes. parseGeoFence and
 * parseReportTemplate each extract one resource's nested library and are reused by the list
 * parsers.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.model.ItemEvent
import com.jalberix.wialon.remote.model.UnitEvent
import com.jalberix.wialon.remote.model.UnitState
import com.jalberix.wialon.remote.model.reports.ReportSettingsModel
import com.jalberix.wialon.remote.model.reports.ReportTemplateDetailsModel
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel
import com.jalberix.wialon.remote.parser.check
import com.jalberix.wialon.remote.parser.parseItem
import com.jalberix.wialon.remote.parser.parseUnitState
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

// core/get_hw_types filtered by id: the name of the hardware type found
fun Response.parseHwResponse(): RemoteResponse<String> {
    val je = body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    // Only the first object element counts. An empty array, an array with no objects, or a missing
    // name all give an empty string.
    val hw = je!!.asJsonArray.firstOrNull { it.isJsonObject }?.asJsonObject
    return RemoteResponse(hw?.check("name") { it.asString } ?: "")
}

// core/search_items: {"items": [...]}
fun Response.parseLoadItemsResponse(endpoint: String): RemoteResponse<List<Item>> {
    val gson = Gson()
    val je = body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    val items = je!!.asJsonObject.check("items") { it.asJsonArray }
    // A missing items array gives an empty list. Every element must be an object, because
    // asJsonObject throws on anything else.
    return RemoteResponse(items?.map { parseItem(gson, it.asJsonObject, endpoint) } ?: emptyList())
}

// avl_evts: {"tm": serverTime, "events": [{"i", "t", "d"}]}
fun Response.parseAvlEventsResponse(): RemoteResponse<ItemEventsResponse> {
    val je = body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    val jo = je!!.asJsonObject
    // The anonymous TypeToken keeps the List<ItemEvent> element type, which a plain class literal
    // would lose to erasure.
    val type = object : TypeToken<List<ItemEvent>>() {}.type
    val events: List<ItemEvent> = jo.check("events") { Gson().fromJson(it, type) } ?: emptyList()
    // A missing tm gives a server time of 0.
    return RemoteResponse(ItemEventsResponse(jo.check("tm") { it.asLong } ?: 0L, events))
}

// events/check_updates: {"unitId": [{"trips": ...}, {"ignition": ...}]}
fun Response.parseUnitStateResponse(): RemoteResponse<UnitsStateResponse> {
    val gson = Gson()
    val je = body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    val states = LinkedHashMap<Long, UnitState>()
    // Keys are unit ids written as strings, and toLong throws NumberFormatException on a
    // non-numeric key. Non-array values are skipped, and the LinkedHashMap keeps the response's
    // order.
    je!!.asJsonObject.entrySet().forEach { (unitId, value) ->
        if (value.isJsonArray) states[unitId.toLong()] = parseUnitState(gson, value.asJsonArray)
    }
    return RemoteResponse(UnitsStateResponse(states))
}

// unit/get_events: {"eventType": {"sensorId": [event, ...] or event}}
fun Response.parseEventsResponse(): RemoteResponse<List<UnitEvent>> {
    val gson = Gson()
    val je = body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    val result = mutableListOf<UnitEvent>()
    je!!.asJsonObject.entrySet().forEach { (eventType, sensors) ->
        if (!sensors.isJsonObject) return@forEach
        sensors.asJsonObject.entrySet().forEach { (sensorId, events) ->
            val list = if (events.isJsonArray) events.asJsonArray.toList() else listOf(events)
            list.filter { it.isJsonObject }.forEach {
                // The event type and sensor id come from the map keys, so copy overwrites whatever
                // Gson read for name and id. For example, {"lls": {"3": {...}}} gives a UnitEvent
                // with name lls and id "3".
                result.add(gson.fromJson(it, UnitEvent::class.java).copy(name = eventType, id = sensorId))
            }
        }
    }
    return RemoteResponse(result)
}

// core/search_items over resources: the "zl" of the resource asked for
fun parseGeoFenceResponse(resourceId: Long, response: Response): RemoteResponse<List<GeoFence>> {
    val je = response.body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    val items = je!!.asJsonObject.check("items") { it.asJsonArray }
    val result = mutableListOf<GeoFence>()
    items?.forEach { item ->
        if (item is JsonObject && item.check("id") { it.asLong } == resourceId) {
            item.parseGeoFence(resourceId)?.let { result.addAll(it) }
        }
    }
    return RemoteResponse(result)
}

// The resource's geofence library "zl": {"zoneId": {id, n, d, t, icon, b}}
fun JsonObject?.parseGeoFence(resourceId: Long?): List<GeoFence>? {
    // Returns null when the object is null or has no zl object, rather than an empty list.
    if (this == null || !has("zl") || !get("zl").isJsonObject) return null
    val gson = Gson()
    // An explicit resourceId takes precedence. Failing that, the object's own id is used, and 0 if
    // that is absent too.
    val resId = resourceId ?: check("id") { it.asLong } ?: 0L
    // Map keys are ignored, so each zone keeps the id Gson reads from its own body. Each GeoFence
    // is stamped with resId after Gson builds it.
    return get("zl").asJsonObject.entrySet().map { (_, zone) ->
        gson.fromJson(zone, GeoFence::class.java).also { it.resourceId = resId }
    }
}

// core/search_items over resources: the report templates "rep" of every resource
fun Response.parseReportTemplatesResponse(): RemoteResponse<List<ReportTemplateModel>> {
    val gson = Gson()
    val je = body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    val items = je!!.asJsonObject.check("items") { it.asJsonArray }
    val result = mutableListOf<ReportTemplateModel>()
    items?.forEach { item ->
        parseReportTemplate(gson, item as? JsonObject)?.let { result.addAll(it) }
    }
    return RemoteResponse(result)
}

// The resource's report templates "rep": {"templateId": {id, n, ct, c}}
fun parseReportTemplate(gson: Gson, jo: JsonObject?): List<ReportTemplateModel>? {
    // A resource without an id gives null even when it has templates, because every template is
    // stamped with that id.
    if (jo != null && jo.has("rep") && jo.has("id") && jo["rep"].isJsonObject) {
        return jo["rep"].asJsonObject.entrySet().map { (_, template) ->
            gson.fromJson(template, ReportTemplateModel::class.java).also { it.resourceId = jo["id"].asLong }
        }
    }
    return null
}

// report/get_report_data: [{id, n, ct, p}]
fun Response.parseReportTemplateDetailsResponse(): RemoteResponse<List<ReportTemplateDetailsModel>> {
    val gson = Gson()
    val je = body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    // The top level must be an array; an object makes asJsonArray throw IllegalStateException.
    return RemoteResponse(je!!.asJsonArray.map { gson.fromJson(it, ReportTemplateDetailsModel::class.java) })
}

// unit/get_report_settings: {speedLimit, ..., speedingMinDuration, speedingMode}
fun Response.parseReportsSettingsResponse(): RemoteResponse<ReportSettingsModel> {
    val je = body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    return RemoteResponse(Gson().fromJson(je, ReportSettingsModel::class.java))
}

// gis_geocode: one address string per coordinate asked for
fun parseGetAddressResponse(response: Response): RemoteResponse<List<String>> {
    val je: JsonElement? = response.body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    // JSON null entries become empty strings, so the list keeps one entry per coordinate in
    // request order. For example, ["Main St", null] gives ["Main St", ""].
    return RemoteResponse(je!!.asJsonArray.map { if (it.isJsonNull) "" else it.asString })
}
