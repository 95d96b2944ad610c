// Stand-in of the Wialon server (which can't be had): the notifications of its resources ("unf", kept as
// search_items shows them: trg names the trigger, trg_p holds its parameters) and the messages they produced
// ("notificationMessages" of the resource). Answers resource/update_notification (create, update, delete, enable),
// resource/get_notification_data and messages/load_last (the app asks for one notification's messages by putting
// its id in the low bits of flags).
package com.jalberix.wialon.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.jalberix.wialon.standin.WialonState.Companion.errorAnswer
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

class WialonNotifications(private val state: WialonState) {

    fun call(svc: String?, p: JsonObject): JsonElement? = when (svc) {
        "resource/update_notification" -> update(p)
        "resource/get_notification_data" -> data(p)
        "messages/load_last" -> loadLast(p)
        else -> null
    }

    private fun resource(p: JsonObject): JsonObject? =
        state.item(p["itemId"].asLong)?.takeIf { state.typeOf(it) == "avl_resource" }

    private fun templates(resource: JsonObject) =
        resource.getAsJsonObject("unf") ?: JsonObject().also { resource.add("unf", it) }

    private fun messages(resource: JsonObject) =
        resource.getAsJsonArray("notificationMessages") ?: JsonArray().also { resource.add("notificationMessages", it) }

    private fun update(p: JsonObject): JsonElement {
        val resource = resource(p) ?: return errorAnswer(7)
        if (resource["uacl"].asLong and ACL_EDIT_NOTIFICATIONS == 0L) return errorAnswer(7)
        val templates = templates(resource)
        val mode = p["callMode"]?.asString
        val id = if (mode == "create") (templates.entrySet().maxOfOrNull { it.key.toLong() } ?: 0L) + 1 else p["id"].asLong
        val old = templates[id.toString()]?.asJsonObject
        if (mode != "create" && old == null) return errorAnswer(4)
        val template = when (mode) {
            "create", "update" -> stored(p, id)
            "enable" -> old!!.apply {
                val flags = this["fl"].asInt
                addProperty("fl", if (p["e"].asInt == 1) flags and FLAG_DISABLED.inv() else flags or FLAG_DISABLED)
            }
            "delete" -> null
            else -> return errorAnswer(4)
        }
        if (template == null) templates.remove(id.toString()) else templates.add(id.toString(), template)
        return JsonArray().apply {
            add(id)
            add(template?.let { detailed(it) } ?: JsonNull.INSTANCE)
        }
    }

    /** The notification as the resource keeps it, from the parameters of a create or an update */
    private fun stored(p: JsonObject, id: Long) = JsonObject().apply {
        addProperty("id", id)
        FIELDS.forEach { key -> p[key]?.let { add(key, it) } }
        add("trg", p.getAsJsonObject("trg")["t"])
        add("trg_p", p.getAsJsonObject("trg")["p"]?.takeIf { it.isJsonObject } ?: JsonObject())
        // The alarm count "ac" is always stored as 0 and fire() does not raise it, whereas a
        // Wialon resource counts in "ac" how many times the notification has been triggered.
        addProperty("ac", 0)
    }

    /** The notification as get_notification_data gives it: the trigger as {t, p} */
    private fun detailed(template: JsonObject) = template.deepCopy().also { copy ->
        copy.add("trg", JsonObject().apply {
            add("t", copy.remove("trg"))
            add("p", copy.remove("trg_p") ?: JsonObject())
        })
    }

    private fun data(p: JsonObject): JsonElement {
        val resource = resource(p) ?: return errorAnswer(7)
        val ids = p.getAsJsonArray("col")?.map { it.asLong }
        return JsonArray().apply {
            templates(resource).entrySet().map { it.value.asJsonObject }
                .filter { ids == null || it["id"].asLong in ids }
                .forEach { add(detailed(it)) }
        }
    }

    private fun loadLast(p: JsonObject): JsonElement {
        val resource = resource(p) ?: return errorAnswer(7)
        val notificationId = p["flags"].asLong and 0xFFFF
        val lastTime = p["lastTime"].asLong
        val found = messages(resource).map { it.asJsonObject }
            .filter { it["nid"].asLong == notificationId && it["tm"].asLong <= lastTime }
            .sortedBy { it["tm"].asLong }
            .takeLast(p["lastCount"].asInt)
        return JsonObject().apply {
            addProperty("count", found.size)
            add("messages", JsonArray().apply {
                found.take(p["loadCount"]?.asInt ?: found.size).forEach { message ->
                    add(JsonObject().apply {
                        add("t", message["tm"])
                        addProperty("f", p["flags"].asLong)
                        add("p", message.deepCopy().apply {
                            if (!has("nf")) addProperty("nf", templates(resource)[message["nid"].asString]?.asJsonObject?.get("n")?.asString ?: "")
                        })
                    })
                }
            })
        }
    }

    /**
     * The notification [notificationId] of the resource fires for the unit at its last message: the message is kept
     * with the template's text filled in, and returned as the push data of a "mobile_apps" action carry it.
     */
    fun fire(resourceId: Long, notificationId: Long, unitId: Long): JsonObject = synchronized(state) {
        val resource = state.item(resourceId)!!
        val template = templates(resource)[notificationId.toString()].asJsonObject
        val unit = state.item(unitId)!!
        val time = unit.getAsJsonObject("lmsg")?.get("t")?.asLong ?: state.now()
        val pos = unit.getAsJsonObject("pos")
        // Only these five tags are filled in. Any other tag Wialon supports in notification text
        // is left in the message exactly as written.
        val text = template["txt"].asString
            .replace("%UNIT%", unit["nm"].asString)
            .replace("%POS_TIME%", TIME.withZone(ZoneOffset.ofTotalSeconds(template["tz"]?.asInt?.takeIf { it in -64800..64800 } ?: 0))
                .format(Instant.ofEpochSecond(time)))
            .replace("%SPEED%", "${pos?.get("s")?.asInt ?: 0} km/h")
            .replace("%ZONE%", template.getAsJsonObject("trg_p")?.get("geozone_ids")?.asString?.split(",")
                ?.mapNotNull { resource.getAsJsonObject("zl")?.getAsJsonObject(it.substringAfter('_'))?.get("n")?.asString }
                ?.joinToString(", ") ?: "")
            .replace("%LOCATION%", pos?.let { "${it["y"].asDouble}, ${it["x"].asDouble}" } ?: "")
        val message = JsonObject().apply {
            addProperty("nid", notificationId)
            addProperty("tm", time)
            addProperty("uid", unitId)
            pos?.let {
                add("lat", it["y"])
                add("lon", it["x"])
            }
            addProperty("text", text)
            addProperty("nf", template["n"].asString)
        }
        messages(resource).add(message)
        message.deepCopy()
    }

    companion object {
        private const val ACL_EDIT_NOTIFICATIONS = 0x200000L
        private const val FLAG_DISABLED = 0x2
        private val FIELDS = listOf("n", "txt", "ta", "td", "ma", "mmtd", "cdt", "mast", "mpst", "cp", "fl", "tz", "la", "un", "act", "sch", "ctrl_sch")
        private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}
