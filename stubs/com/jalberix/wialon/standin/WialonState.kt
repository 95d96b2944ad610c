// Stand-in of the Wialon server (which can't be had), for tests and the start command: the state WialonServer answers
// from (user, account, units, unit groups, resources, hardware types, sessions and their queued events), loaded from
// a JSON data file (stubs/wialon-data.json) and kept in memory.
package com.jalberix.wialon.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.security.SecureRandom

/**
 * Builds its state once from the parsed data file and then changes those same JSON objects in
 * place, so nothing is written back to the file. Each item gets its class id as "cls" from TYPES,
 * and typeOf and view later rely on that field. Init replays each unit's stored messages in time
 * order, so "lmsg", "pos" and "prms" end at the latest one. It also adds the bounding box "b" to
 * each resource zone. Only addMessage locks the instance; every other member reads and writes
 * without a lock.
 */
class WialonState(dataFile: File) {

    class Session(val id: String, val user: JsonObject) {
        val flags = LinkedHashMap<Long, Long>()
        var events = JsonArray()
        val properties = HashMap<String, JsonElement>()
        val layers = HashMap<String, JsonObject>()
    }

    private val data = dataFile.reader().use { JsonParser.parseReader(it).asJsonObject }
    val account: JsonObject = data.getAsJsonObject("account")
    val hwTypes: JsonArray = data.getAsJsonArray("hwTypes") ?: JsonArray()
    val places: JsonArray = data.getAsJsonArray("places") ?: JsonArray()
    val items: Map<String, List<JsonObject>> = TYPES.mapValues { (_, type) ->
        (data.getAsJsonArray(type.first) ?: JsonArray()).map { it.asJsonObject.apply { addProperty("cls", type.second) } }
    }
    val sessions = HashMap<String, Session>()
    private val random = SecureRandom()

    init {
        items.getValue("avl_unit").forEach { unit ->
            unit.getAsJsonArray("messages")?.sortedBy { it.asJsonObject["t"].asLong }?.forEach { applyMessage(unit, it.asJsonObject) }
        }
        items.getValue("avl_resource").forEach { resource ->
            resource.getAsJsonObject("zl")?.entrySet()?.forEach { (_, zone) -> zone.asJsonObject.add("b", bounds(zone.asJsonObject)) }
        }
    }

    fun now() = System.currentTimeMillis() / 1000

    fun item(id: Long): JsonObject? = items.values.flatten().firstOrNull { it["id"].asLong == id }

    fun typeOf(item: JsonObject): String = TYPES.entries.first { it.value.second == item["cls"].asInt }.key

    /** The item as the server shows it to a session holding it with these data flags. */
    fun view(item: JsonObject, flags: Long): JsonObject = JsonObject().apply {
        FIELDS.getValue(typeOf(item)).forEach { (flag, keys) ->
            if (flags and flag != 0L) keys.forEach { key -> item[key]?.let { add(key, it) } }
        }
    }

    fun userByToken(h: String): JsonObject? = items.getValue("user").firstOrNull { user ->
        user.getAsJsonArray("tokens")?.any { it.asJsonObject.let { token -> token["h"].asString == h && isActive(token) } } == true
    }

    private fun isActive(token: JsonObject): Boolean {
        val at = token["at"]?.asLong ?: 0L
        val dur = token["dur"]?.asLong ?: 0L
        return at <= now() && (dur == 0L || maxOf(at, token["ct"]?.asLong ?: 0L) + dur > now())
    }

    fun newToken(user: JsonObject, params: JsonObject): JsonObject {
        val token = JsonObject().apply {
            addProperty("h", randomHex(72))
            listOf("app", "at", "dur", "fl", "p", "items").forEach { key -> params[key]?.let { add(key, it) } }
            addProperty("ct", now())
        }
        user.getAsJsonArray("tokens") ?: JsonArray().also { user.add("tokens", it) }
        user.getAsJsonArray("tokens").add(token)
        return token
    }

    fun deleteToken(user: JsonObject, h: String): Boolean =
        user.getAsJsonArray("tokens")?.let { tokens -> tokens.removeAll { it.asJsonObject["h"].asString == h } } == true

    /**
     * user/update_mobile_app: creates, updates or deletes a device registered for pushes among the user's "mapps"
     * (keyed by id, with name n, token uid, app settings as and custom properties cp); the answer is [id, app], with
     * null for a deleted app, or null when the call names no app of the user.
     */
    fun updateMobileApp(user: JsonObject, params: JsonObject): JsonArray? {
        val apps = user.getAsJsonObject("mapps") ?: JsonObject().also { user.add("mapps", it) }
        val mode = params["callMode"].asString
        val id = if (mode == "create") (apps.keySet().maxOfOrNull { it.toLong() } ?: 0L) + 1 else params["id"].asLong
        if (mode != "create" && !apps.has(id.toString())) return null
        val app = when (mode) {
            "create", "update" -> JsonObject().apply {
                addProperty("id", id)
                listOf("n", "uid", "e", "as", "cp").forEach { key -> params[key]?.let { add(key, it) } }
            }.also { apps.add(id.toString(), it) }
            "delete" -> null.also { apps.remove(id.toString()) }
            else -> return null
        }
        return JsonArray().apply {
            add(id)
            add(app?.deepCopy())
        }
    }

    /**
     * Nothing here ever ends a session, unlike the Wialon server, which closes one after a few
     * minutes without requests.
     */
    fun newSession(user: JsonObject) = Session(randomHex(32), user).also { sessions[it.id] = it }

    /** A unit reports a message: it becomes the unit's last message and position, and sessions holding the unit get it as an event. */
    fun addMessage(unitId: Long, message: JsonObject) = synchronized(this) {
        val unit = items.getValue("avl_unit").first { it["id"].asLong == unitId }
        (unit.getAsJsonArray("messages") ?: JsonArray().also { unit.add("messages", it) }).add(message)
        applyMessage(unit, message)
        sessions.values.filter { unitId in it.flags }.forEach { session ->
            session.events.add(JsonObject().apply {
                addProperty("i", unitId)
                addProperty("t", "m")
                add("d", message)
            })
        }
    }

    private fun applyMessage(unit: JsonObject, message: JsonObject) {
        val time = message["t"].asLong
        unit.add("lmsg", message)
        message.getAsJsonObject("pos")?.let { unit.add("pos", it.deepCopy().apply { addProperty("t", time) }) }
        val params = unit.getAsJsonObject("prms") ?: JsonObject().also { unit.add("prms", it) }
        message.getAsJsonObject("p")?.entrySet()?.forEach { (name, value) ->
            params.add(name, JsonObject().apply {
                add("v", value)
                addProperty("ct", time)
                addProperty("at", time)
            })
        }
    }

    fun bounds(zone: JsonObject): JsonObject {
        val points = zone.getAsJsonArray("p").map { it.asJsonObject }
        val r = points.maxOf { it["r"]?.asDouble ?: 0.0 }
        val dy = r / 111320.0
        val dx = dy / Math.cos(Math.toRadians(points.first()["y"].asDouble))
        val minX = points.minOf { it["x"].asDouble } - dx
        val maxX = points.maxOf { it["x"].asDouble } + dx
        val minY = points.minOf { it["y"].asDouble } - dy
        val maxY = points.maxOf { it["y"].asDouble } + dy
        return JsonObject().apply {
            addProperty("min_x", minX)
            addProperty("min_y", minY)
            addProperty("max_x", maxX)
            addProperty("max_y", maxY)
            addProperty("cen_x", (minX + maxX) / 2)
            addProperty("cen_y", (minY + maxY) / 2)
        }
    }

    private fun randomHex(length: Int) = (1..length).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")

    companion object {
        /** Item type -> (collection in the data file, Wialon class id). */
        val TYPES = mapOf(
            "user" to ("users" to 1),
            "avl_unit" to ("units" to 2),
            "avl_resource" to ("resources" to 3),
            "avl_unit_group" to ("groups" to 17)
        )

        private val COMMON = mapOf(
            0x1L to listOf("id", "nm", "cls", "mu", "uacl"),
            0x2L to listOf("prp"),
            0x4L to listOf("bact", "ct", "crt"),
            0x8L to listOf("flds"),
            0x10L to listOf("uri", "ugi"),
            0x40L to listOf("gd"),
            0x80L to listOf("aflds")
        )

        /** Item type -> data flag -> the fields that flag brings. */
        private val FIELDS = mapOf(
            "user" to COMMON + mapOf(0x100L to listOf("fl", "hm"), 0x200L to listOf("usnf"), 0x800L to listOf("mapps")),
            "avl_unit" to COMMON + mapOf(
                0x100L to listOf("uid", "hw", "ph", "ph2"),
                0x200L to listOf("cmds"),
                0x400L to listOf("lmsg", "pos"),
                0x1000L to listOf("sens"),
                0x2000L to listOf("cnm", "cneh", "cnkb"),
                0x100000L to listOf("prms"),
                0x200000L to listOf("netconn"),
                0x400000L to listOf("pos")
            ),
            "avl_resource" to COMMON + mapOf(
                0x100L to listOf("drvrs"),
                0x400L to listOf("unf"),
                0x800L to listOf("poi"),
                0x1000L to listOf("zl"),
                0x2000L to listOf("rep")
            ),
            "avl_unit_group" to COMMON + mapOf(0x1L to listOf("id", "nm", "cls", "mu", "uacl", "u"))
        )

        fun errorAnswer(code: Int, reason: String? = null) = JsonObject().apply {
            addProperty("error", code)
            reason?.let { addProperty("reason", it) }
        }
    }
}
