// Stand-in of the Wialon server's history calls (part of WialonServer): events/load detects trips (runs of moving
// messages), speedings (runs over a speed limit), ignition (runs of an "engine operation" sensor's parameter above 0)
// and fuel level summaries from a unit's messages kept in WialonState; unit/get_report_settings gives the unit's
// "rs" settings (or Wialon's defaults); messages/get_packed_messages packs the messages of an interval as Base64 of
// the gzip-compressed JSON array.
package com.jalberix.wialon.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.standin.WialonState.Companion.errorAnswer
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.zip.GZIPOutputStream
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class WialonHistory(private val state: WialonState) {

    /** The intervals asked of messages/get_packed_messages, in order: itemId, timeFrom, timeTo. */
    val packedRequests = mutableListOf<JsonObject>()

    fun call(svc: String, p: JsonObject): JsonElement {
        val unit = state.item((p["itemId"] ?: p["unitId"]).asLong) ?: return errorAnswer(7)
        return when (svc.removePrefix("/")) {
            "events/load" -> load(unit, p)
            "unit/get_report_settings" -> unit.getAsJsonObject("rs") ?: JsonObject().apply {
                addProperty("speedLimit", 90); addProperty("maxMessagesInterval", 0)
                addProperty("dailyEngineHoursRate", 0); addProperty("urbanMaxSpeed", 0)
                addProperty("mileageCoefficient", 0.0); addProperty("speedingTolerance", 0)
                addProperty("speedingMinDuration", 0); addProperty("speedingMode", 0)
            }
            else -> packed(unit, p)
        }
    }

    private fun messages(unit: JsonObject, from: Long, to: Long) =
        unit.getAsJsonArray("messages")?.map { it.asJsonObject }?.filter { it["t"].asLong in from..to }
            ?.sortedBy { it["t"].asLong }.orEmpty()

    private fun packed(unit: JsonObject, p: JsonObject): JsonElement {
        synchronized(packedRequests) { packedRequests.add(p.deepCopy()) }
        val array = JsonArray().apply { messages(unit, p["timeFrom"].asLong, p["timeTo"].asLong).forEach { add(it) } }
        val bytes = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(array.toString().toByteArray()) } }
        return JsonObject().apply { addProperty("messages", Base64.getEncoder().encodeToString(bytes.toByteArray())) }
    }

    private fun load(unit: JsonObject, p: JsonObject): JsonElement {
        val selector = p.getAsJsonObject("selector")
        val from = selector["timeFrom"].asLong
        val to = selector["timeTo"].asLong
        val types = p.getAsJsonArray("detectors").map { it.asJsonObject["type"].asString }
        val expr = selector["expr"]?.takeIf { it.isJsonPrimitive }?.asString
        val limitExpr = expr?.let { Regex("""trips\{s>([\d.]+)}""").find(it) }
        return JsonObject().apply {
            when {
                // trips faster than a limit: the runs of messages over it
                limitExpr != null -> add("selector", JsonObject().apply {
                    add("trips", byKey(runs(messages(unit, from, to)) { speed(it) > limitExpr.groupValues[1].toDouble() }.map { trip(it) }))
                })
                // "from-to,from-to" (or "|" between): per interval, its trips or its fuel summary
                expr != null -> add("selector", JsonArray().apply {
                    expr.split(",", "|").filter { it.contains("-") }.forEach { interval ->
                        val (tf, tt) = interval.split("-").map { it.toLong() }
                        val found = messages(unit, tf, tt)
                        add(JsonObject().apply {
                            addProperty("tf", tf)
                            addProperty("tt", tt)
                            add("d", JsonObject().apply {
                                if ("trips" in types) add("trips", byKey(runs(found) { speed(it) > 0 }.map { trip(it) }))
                                if ("lls" in types) add("summary", JsonObject().apply { add("lls", fuel(unit, found)) })
                            })
                        })
                    }
                })
                else -> add("selector", JsonObject().apply {
                    val found = messages(unit, from, to)
                    if ("trips" in types) add("trips", byKey(runs(found) { speed(it) > 0 }.map { trip(it) }))
                    if ("lls" in types) add("lls", JsonObject())
                    if ("speedings" in types) {
                        val limit = (unit.getAsJsonObject("rs")?.get("speedLimit")?.asInt ?: 90)
                        add("speedings", byKey(runs(found) { speed(it) > limit }.map { speeding(it, limit) }))
                    }
                    if ("ignition" in types) add("ignition", JsonObject().apply {
                        sensors(unit, "engine operation").forEach { sensor ->
                            val param = sensor["p"].asString
                            val ignitions = runs(found) { (it.getAsJsonObject("p")?.get(param)?.asDouble ?: 0.0) > 0 }
                            add(sensor["id"].asString, JsonArray().apply {
                                ignitions.forEach { run -> add(JsonObject().apply { add("from", point(run.first())); add("to", point(run.last())) }) }
                            })
                        }
                    })
                })
            }
        }
    }

    private fun sensors(unit: JsonObject, type: String) =
        unit.getAsJsonObject("sens")?.entrySet()?.map { it.value.asJsonObject }?.filter { it["t"].asString == type }.orEmpty()

    /** Fuel level summary of each fuel sensor within the messages: the first and last level and what was spent. */
    private fun fuel(unit: JsonObject, found: List<JsonObject>) = JsonObject().apply {
        sensors(unit, "fuel level").forEach { sensor ->
            val levels = found.mapNotNull { it.getAsJsonObject("p")?.get(sensor["p"].asString)?.asDouble }
            if (levels.isEmpty()) return@forEach
            add(sensor["id"].asString, JsonObject().apply {
                addProperty("sumCounter", (levels.first() - levels.last()).coerceAtLeast(0.0))
                addProperty("consumption", levels.zipWithNext { a, b -> (a - b).coerceAtLeast(0.0) }.sum())
                addProperty("initialValue", levels.first())
                addProperty("finalValue", levels.last())
                addProperty("countIvals", 1)
                addProperty("sumSeconds", found.last()["t"].asLong - found.first()["t"].asLong)
            })
        }
    }

    /** The runs of consecutive messages meeting [test]; a run ends at the first message after it that doesn't. */
    private fun runs(found: List<JsonObject>, test: (JsonObject) -> Boolean): List<List<JsonObject>> {
        val result = mutableListOf<List<JsonObject>>()
        var run = mutableListOf<JsonObject>()
        found.forEach { message ->
            if (test(message)) run.add(message)
            else if (run.isNotEmpty()) {
                run.add(message)
                result.add(run)
                run = mutableListOf()
            }
        }
        if (run.size > 1) result.add(run)
        return result
    }

    private fun speed(message: JsonObject) = message.getAsJsonObject("pos")?.get("s")?.asDouble ?: 0.0

    private fun byKey(events: List<JsonObject>) = JsonObject().apply { add("0", JsonArray().apply { events.forEach { add(it) } }) }

    private fun point(message: JsonObject) = JsonObject().apply {
        val pos = message.getAsJsonObject("pos")
        addProperty("t", message["t"].asLong)
        addProperty("y", pos?.get("y")?.asDouble ?: 0.0)
        addProperty("x", pos?.get("x")?.asDouble ?: 0.0)
    }

    private fun trip(run: List<JsonObject>): JsonObject {
        val meters = run.zipWithNext { a, b -> distance(a, b) }.sum()
        val seconds = (run.last()["t"].asLong - run.first()["t"].asLong).coerceAtLeast(1)
        val avg = (meters / seconds * 3.6).toInt()
        val last = run.last().getAsJsonObject("pos")
        return JsonObject().apply {
            add("from", point(run.first()))
            add("to", point(run.last()))
            addProperty("state", 0)
            addProperty("max_speed", run.maxOf { speed(it) }.toInt())
            addProperty("curr_speed", speed(run.last()).toInt())
            addProperty("avg_speed", avg)
            addProperty("distance", meters.toInt())
            addProperty("odometer", meters.toInt())
            addProperty("course", last?.get("c")?.asInt ?: 0)
            addProperty("altitude", last?.get("z")?.asInt ?: 0)
            addProperty("track", track(run))
            add("format", JsonObject().apply {
                addProperty("distance", "%.1f km".format(java.util.Locale.US, meters / 1000))
                addProperty("avg_speed", "$avg km/h")
            })
        }
    }

    private fun speeding(run: List<JsonObject>, limit: Int) = JsonObject().apply {
        val max = run.maxOf { speed(it) }.toInt()
        add("from", point(run.first()))
        add("to", point(run.last()))
        addProperty("max_speed", max)
        addProperty("last_speed", speed(run.last()).toInt())
        addProperty("limit", limit)
        addProperty("track", track(run))
        add("format", JsonObject().apply {
            addProperty("max_speed", "$max km/h")
            addProperty("limit", "$limit km/h")
        })
    }

    /** The run's positions as an encoded polyline (1e-5 degrees, latitude then longitude deltas). */
    private fun track(run: List<JsonObject>): String {
        val out = StringBuilder()
        var lastY = 0L
        var lastX = 0L
        fun put(delta: Long) {
            var v = if (delta < 0) (delta shl 1).inv() else delta shl 1
            while (v >= 0x20) {
                out.append(((0x20 or (v and 0x1f).toInt()) + 63).toChar())
                v = v shr 5
            }
            out.append((v.toInt() + 63).toChar())
        }
        run.mapNotNull { it.getAsJsonObject("pos") }.forEach { pos ->
            val y = Math.round(pos["y"].asDouble * 1e5)
            val x = Math.round(pos["x"].asDouble * 1e5)
            put(y - lastY)
            put(x - lastX)
            lastY = y
            lastX = x
        }
        return out.toString()
    }

    private fun distance(a: JsonObject, b: JsonObject): Double {
        val pa = a.getAsJsonObject("pos") ?: return 0.0
        val pb = b.getAsJsonObject("pos") ?: return 0.0
        val lat1 = Math.toRadians(pa["y"].asDouble)
        val lat2 = Math.toRadians(pb["y"].asDouble)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(pb["x"].asDouble - pa["x"].asDouble)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        return 6371000.0 * 2 * atan2(sqrt(h), sqrt(1 - h))
    }

    companion object {
        val CALLS = setOf(
            "events/load", "/events/load", "unit/get_report_settings", "messages/get_packed_messages"
        )
    }
}
