/*
 * Turns raw OkHttp responses from the notification services into RemoteResponse values. Each
 * public parser reads the body into a Gson tree and returns the error from parseError when there
 * is one. Otherwise it walks the expected JSON shape and deserializes objects with a fresh Gson
 * instance. Messages come either from a bare array or from an object's messages array; in both
 * cases only the p object of each entry is decoded. Templates come from the unf map of each
 * resource, and parseNotificationTemplate does the work for one resource.
 */
package com.jalberix.wialon.remote.api.notifications

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.model.NotificationMessage
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.parser.check
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

/**
 * Keeps only templates whose item id equals resourceId, so an unmatched id gives an empty list.
 * Example: items [{id:5, unf:{a:{..}, b:{..}}}, {id:7, ...}] with resourceId 5 returns two
 * templates, each with resourceId 5.
 */
fun parseNotificationTemplatesResponse(resourceId: Long, response: Response): RemoteResponse<List<NotificationTemplate>> {
    val gson = Gson()
    val je = response.body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    val jo = je!!.asJsonObject
    // If check yields null for items, the !! throws instead of returning an error response.
    val items = jo.check("items") { it.asJsonArray }!!
    val result = mutableListOf<NotificationTemplate>()
    for (item in items) {
        // Items that are not objects, lack an id, or carry another id are skipped. Several items
        // with the same matching id each add their templates.
        if (item is JsonObject && item.has("id") && item.get("id").asLong == resourceId) {
            val list = parseNotificationTemplate(gson, item)
            list?.let { result.addAll(it) }
        }
    }
    return RemoteResponse(result)
}

/**
 * Used for get_messages, whose reply is a top-level array of message entries.
 */
fun parseGetNotificationMessages(response: Response): RemoteResponse<List<NotificationMessage>> {
    val gson = Gson()
    val je = response.body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    val json = je!!.asJsonArray
    val result = mutableListOf<NotificationMessage>()

    for (item in json) {
        // Entries that are not objects or lack p are skipped silently rather than failing the
        // whole list.
        if (item.isJsonObject && item.asJsonObject.has("p")) {
            val p = item.asJsonObject["p"]
            val message = gson.fromJson(p.asJsonObject, NotificationMessage::class.java)
            result.add(message)
        }
    }
    return RemoteResponse(result)
}

/**
 * Used for load_last and load_interval replies, which wrap the entries in an object.
 */
fun parseNotificationMessages(response: Response): RemoteResponse<List<NotificationMessage>> {
    val gson = Gson()
    val je = response.body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    val json = je!!.asJsonObject
    val result = mutableListOf<NotificationMessage>()

    // Both count and messages must be present, or the result is an empty list rather than an
    // error. The value of count is never read.
    if (json.has("count") && json.has("messages")) {
        val messagesArray = json["messages"].asJsonArray
        for (item in messagesArray) {
            if (item.isJsonObject && item.asJsonObject.has("p")) {

                val p = item.asJsonObject["p"]
                val message = gson.fromJson(p.asJsonObject, NotificationMessage::class.java)
                result.add(message)
            }
        }
    }
    return RemoteResponse(result)
}

fun parseNotificationTemplateDetailedResponse(response: Response): RemoteResponse<List<NotificationTemplateDetailed>> {
    val gson = Gson()
    val je = response.body?.toJsonTree()
    je.parseError()?.let {
        return RemoteResponse(it)
    }
    // Every array element is deserialized with no filtering, so the list has exactly as many
    // entries as the reply array.
    val array = je!!.asJsonArray
    val notificationTemplatesDetailed = array.map { json ->
        gson.fromJson(json, NotificationTemplateDetailed::class.java)
    }
    return RemoteResponse(notificationTemplatesDetailed)
}

/**
 * Returns null when je is not an object or lacks unf or id; the caller then adds nothing for that
 * item.
 */
fun parseNotificationTemplate(gson: Gson, je: JsonElement?): List<NotificationTemplate>? {
    if (je is JsonObject && je.has("unf") && je.has("id")) {
        val notificationTemplates = mutableListOf<NotificationTemplate>()
        val map = je["unf"]
        // The keys of unf are ignored. Only each value is decoded, and every resulting template is
        // stamped with the owning item's id.
        for (entry in map.asJsonObject.entrySet()) {
            val notificationTemplate = gson.fromJson(entry.value, NotificationTemplate::class.java)
            notificationTemplate.resourceId = je["id"].asLong
            notificationTemplates.add(notificationTemplate)
        }
        return notificationTemplates
    }
    return null
}
