// Stand-in of the Wialon server's unit calls (part of WialonServer, a server that can't be had): the units a session
// follows for events, the drivers and trailers bound to a unit, the command templates of a unit's
// hardware and the commands sent to units, all kept in WialonState.
package com.jalberix.wialon.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.standin.WialonState.Companion.errorAnswer

class WialonUnits(private val state: WialonState) {

    /** The commands sent to units, in order: itemId, commandName, linkType, param. */
    val sentCommands = mutableListOf<JsonObject>()

    fun call(svc: String, p: JsonObject, session: WialonState.Session): JsonElement = when (svc) {
        "events/update_units" -> updateUnits(p, session)
        "events/check_updates" -> checkUpdates(session)
        "resource/get_unit_drivers" -> bound(p["unitId"].asLong, "drvrs")
        "resource/get_unit_trailers" -> bound(p["unitId"].asLong, "trlrs")
        "core/get_hw_cmds" -> commandTemplates(p)
        "unit/exec_cmd" -> execute(p)
        "unit/get_events" -> events(p)
        else -> errorAnswer(2)
    }

    private fun updateUnits(p: JsonObject, session: WialonState.Session): JsonElement {
        val followed = session.properties["events_units"]?.asJsonArray ?: JsonArray()
        val ids = p.getAsJsonArray("units").map { if (it.isJsonObject) it.asJsonObject["id"].asLong else it.asLong }
        val kept = followed.map { it.asLong }.filter { it !in ids }
        session.properties["events_units"] = JsonArray().apply {
            kept.forEach { add(it) }
            if (p["mode"].asString == "add") ids.forEach { add(it) }
        }
        return JsonObject()
    }

    /** The state of each followed unit from its last message: the trip (moving when it has speed) and the ignition. */
    private fun checkUpdates(session: WialonState.Session) = JsonObject().apply {
        session.properties["events_units"]?.asJsonArray?.forEach { id ->
            val unit = state.item(id.asLong) ?: return@forEach
            val message = unit.getAsJsonObject("lmsg") ?: return@forEach
            val pos = message.getAsJsonObject("pos") ?: return@forEach
            val point = JsonObject().apply { addProperty("t", message["t"].asLong); add("y", pos["y"]); add("x", pos["x"]) }
            val speed = pos["s"].asInt
            add(id.asString, JsonArray().apply {
                add(JsonObject().apply {
                    add("trips", JsonObject().apply {
                        add("from", point); add("to", point)
                        addProperty("state", if (speed > 0) 1 else 0)
                        listOf("max_speed", "curr_speed", "avg_speed").forEach { addProperty(it, speed) }
                        // Distance and odometer are always 0, and the trip starts and ends at the
                        // last message. Wialon reports the trip so far.
                        addProperty("distance", 0); addProperty("odometer", 0)
                        add("course", pos["c"]); add("altitude", pos["z"])
                        add("format", JsonObject().apply { addProperty("distance", "0.0 km"); addProperty("avg_speed", "$speed km/h") })
                    })
                })
                val ignition = unit.getAsJsonObject("sens")?.entrySet()?.firstOrNull { it.value.asJsonObject["t"].asString == "engine operation" }
                val value = ignition?.let { message.getAsJsonObject("p")?.get(it.value.asJsonObject["p"].asString) }
                if (ignition != null && value != null) add(JsonObject().apply {
                    add("ignition", JsonObject().apply { add(ignition.key, JsonObject().apply { add("value", value) }) })
                })
            })
        }
    }

    /** Drivers or trailers of every resource that are bound ("bu") to the unit, by resource id. */
    private fun bound(unitId: Long, key: String) = JsonObject().apply {
        state.items.getValue("avl_resource").forEach { resource ->
            val found = resource.getAsJsonObject(key)?.entrySet()?.map { it.value.asJsonObject }
                ?.filter { it["bu"]?.asLong == unitId }.orEmpty()
            if (found.isNotEmpty()) add(resource["id"].asString, JsonArray().apply { found.forEach { add(it) } })
        }
    }

    /** The templates ("props" of each command type) that the unit's hardware type gives for the unit's commands. */
    private fun commandTemplates(p: JsonObject): JsonElement {
        val unit = state.item(p["unitId"].asLong) ?: return errorAnswer(7)
        val hw = state.hwTypes.map { it.asJsonObject }.firstOrNull { it["id"].asLong == unit["hw"]?.asLong }
        val templates = hw?.getAsJsonObject("cmds") ?: JsonObject()
        return JsonObject().apply {
            unit.getAsJsonArray("cmds")?.map { it.asJsonObject["c"].asString }?.distinct()?.forEach { type ->
                add(type, templates.getAsJsonObject(type) ?: JsonObject().apply { add("props", JsonArray()) })
            }
        }
    }

    /**
     * The unit's current events of the types asked: "sensors" gives each sensor's value (with its unit of measure) from
     * the unit's last message, by sensor id; the other types have no current events here.
     */
    private fun events(p: JsonObject): JsonElement {
        val unit = state.item(p["itemId"].asLong) ?: return errorAnswer(7)
        val message = unit.getAsJsonObject("lmsg")
        val params = message?.getAsJsonObject("p") ?: JsonObject()
        return JsonObject().apply {
            p["eventType"].asString.split(",").forEach { type ->
                add(type, JsonObject().apply {
                    if (type == "sensors") unit.getAsJsonObject("sens")?.entrySet()?.forEach { (id, sensor) ->
                        val value = params[sensor.asJsonObject["p"].asString] ?: return@forEach
                        add(id, JsonObject().apply {
                            addProperty("t", message!!["t"].asLong)
                            addProperty("value", "${value.asString} ${sensor.asJsonObject["m"].asString}".trim())
                        })
                    }
                })
            }
        }
    }

    private fun execute(p: JsonObject): JsonElement {
        val unit = state.item(p["itemId"].asLong) ?: return errorAnswer(7)
        val name = p["commandName"].asString
        if (unit.getAsJsonArray("cmds")?.none { it.asJsonObject["n"].asString == name } != false) return errorAnswer(4)
        // The command is only recorded here for tests to read. Wialon would pass it on to the
        // unit's device.
        synchronized(sentCommands) { sentCommands.add(p.deepCopy()) }
        return JsonObject()
    }

    companion object {
        val CALLS = setOf(
            "events/update_units", "events/check_updates", "resource/get_unit_drivers",
            "resource/get_unit_trailers", "core/get_hw_cmds", "unit/exec_cmd",
            "unit/get_events"
        )
    }
}
