// Stand-in of the Wialon server's reports (part of the server, which can't be had), for tests and the start command:
// report/get_report_data (a resource's templates with their bindings), report/exec_report (the trips of a unit, or of
// each unit of a group, computed from the unit's messages in the interval; no trips is an empty result),
// report/cleanup_result, and report/export_result, which returns the session's result as a small PDF written here.
package com.jalberix.wialon.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.standin.WialonState.Companion.errorAnswer
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class WialonReports(private val state: WialonState) {

    private class Result(val title: String, val json: JsonObject, val tables: List<Table>)

    private class Table(val label: String, val header: List<String>, val rows: List<List<String>>, val total: List<String>)

    /** Session id -> the session's report result (Wialon keeps one per session). */
    private val results = HashMap<String, Result>()

    fun call(svc: String, p: JsonObject, session: WialonState.Session): JsonElement = when (svc) {
        "report/cleanup_result" -> errorAnswer(0).also { results.remove(session.id) }
        "report/get_report_data" -> templates(p)
        "report/exec_report" -> execute(p, session)
        else -> errorAnswer(5) // report/export_result without a result to export
    }

    private fun templates(p: JsonObject): JsonElement {
        val resource = state.item(p["itemId"].asLong) ?: return errorAnswer(7)
        val wanted = p["col"]?.asJsonArray?.map { it.asLong }
        val answer = JsonArray()
        resource.getAsJsonObject("rep")?.entrySet()?.map { it.value.asJsonObject }
            ?.filter { wanted.isNullOrEmpty() || it["id"].asLong in wanted }
            ?.forEach { template ->
                answer.add(JsonObject().apply {
                    listOf("id", "n", "ct", "tbl").forEach { key -> template[key]?.let { add(key, it) } }
                    addProperty("p", template["p"]?.asString ?: "{}")
                })
            }
        return answer
    }

    private fun execute(p: JsonObject, session: WialonState.Session): JsonObject {
        val template = state.item(p["reportResourceId"].asLong)?.getAsJsonObject("rep")
            ?.get(p["reportTemplateId"].asString)?.asJsonObject ?: return errorAnswer(5)
        val item = state.item(p["reportObjectId"].asLong) ?: return errorAnswer(5)
        val grouped = template["ct"].asString == "avl_unit_group"
        if (grouped != (state.typeOf(item) == "avl_unit_group")) return errorAnswer(5)
        val interval = p.getAsJsonObject("interval")
        val from = interval["from"].asLong
        val to = interval["to"].asLong
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            val offset = p["tzOffset"]?.asInt ?: 0
            timeZone = SimpleTimeZone(offset * 1000, "UTC")
        }
        val units = if (grouped) item.getAsJsonArray("u").mapNotNull { state.item(it.asLong) } else listOf(item)
        val trips = units.flatMap { unit -> trips(unit, from, to).map { unit to it } }

        val tables = mutableListOf<Table>()
        val json = JsonObject()
        val stats = JsonArray()
        // The result has at most one table, a trips table, no matter how many tables the template
        // lists; only the first table's label "l" is read. Wialon builds every table the template
        // names.
        if (trips.isNotEmpty()) {
            val header = (if (grouped) listOf("Unit") else emptyList()) +
                    listOf("Beginning", "Initial location", "End", "Final location", "Duration", "Mileage", "Max speed", "Avg speed")
            val rows = trips.map { (unit, trip) ->
                (if (grouped) listOf(unit["nm"].asString) else emptyList()) + listOf(
                    format.format(Date(trip.start * 1000)), trip.startPlace,
                    format.format(Date(trip.end * 1000)), trip.endPlace,
                    duration(trip.end - trip.start), "%.2f km".format(Locale.US, trip.km),
                    "${trip.maxSpeed} km/h", "${trip.avgSpeed} km/h"
                )
            }
            val km = trips.sumOf { it.second.km }
            val seconds = trips.sumOf { it.second.end - it.second.start }
            val total = (if (grouped) listOf("Total") else emptyList()) + listOf(
                "", "", "", "", duration(seconds), "%.2f km".format(Locale.US, km),
                "${trips.maxOf { it.second.maxSpeed }} km/h", "${if (seconds > 0) (km * 3600 / seconds).toInt() else 0} km/h"
            )
            val label = template.getAsJsonArray("tbl")?.firstOrNull()?.asJsonObject?.get("l")?.asString ?: "Trips"
            tables.add(Table(label, header, rows, total))
            json.add("tables", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("name", if (grouped) "unit_group_trips" else "unit_trips")
                    addProperty("label", label)
                    add("grouping", JsonObject())
                    addProperty("flags", 0)
                    addProperty("rows", rows.size)
                    addProperty("level", 0)
                    addProperty("columns", header.size)
                    add("header", JsonArray().apply { header.forEach { add(it) } })
                    add("total", JsonArray().apply { total.forEach { add(it) } })
                })
            })
            listOf(
                listOf("Report", template["n"].asString),
                listOf(if (grouped) "Unit group" else "Unit", item["nm"].asString),
                listOf("Interval beginning", format.format(Date(from * 1000))),
                listOf("Interval end", format.format(Date(to * 1000))),
                listOf("Trips", trips.size.toString()),
                listOf("Mileage in trips", "%.2f km".format(Locale.US, km))
            ).forEach { stat -> stats.add(JsonArray().apply { stat.forEach { add(it) } }) }
        } else {
            json.add("tables", JsonArray())
        }
        json.add("stats", stats)
        json.add("attachments", JsonArray())
        json.addProperty("msgsRendered", 0)
        val title = "${template["n"].asString}: ${item["nm"].asString}, " +
                "${format.format(Date(from * 1000))} - ${format.format(Date(to * 1000))}"
        results[session.id] = Result(title, json, tables)
        return JsonObject().apply { add("reportResult", json) }
    }

    private class Trip(val start: Long, val end: Long, val startPlace: String, val endPlace: String, val km: Double, val maxSpeed: Int) {
        val avgSpeed get() = if (end > start) (km * 3600 / (end - start)).toInt() else 0
    }

    /** Trips: runs of messages with a speed above zero, from the last standing message before to the first after. */
    private fun trips(unit: JsonObject, from: Long, to: Long): List<Trip> {
        // A trip here is any run of messages with speed above zero. The unit's own trip detector
        // settings, such as minimum moving speed or parking time, which Wialon applies, are not
        // read.
        val messages = (unit.getAsJsonArray("messages") ?: JsonArray()).map { it.asJsonObject }
            .filter { it["t"].asLong in from..to && it.has("pos") }.sortedBy { it["t"].asLong }
        val trips = mutableListOf<Trip>()
        var i = 0
        while (i < messages.size) {
            if (speed(messages[i]) == 0) {
                i++
                continue
            }
            val first = if (i > 0) i - 1 else i
            var last = i
            while (last + 1 < messages.size && speed(messages[last]) > 0) last++
            val run = messages.subList(first, last + 1)
            trips.add(
                Trip(
                    run.first()["t"].asLong, run.last()["t"].asLong, place(run.first()), place(run.last()),
                    run.zipWithNext { a, b -> distance(a, b) }.sum(), run.maxOf { speed(it) }
                )
            )
            i = last + 1
        }
        return trips
    }

    private fun speed(message: JsonObject) = message.getAsJsonObject("pos")["s"]?.asInt ?: 0

    private fun place(message: JsonObject) = message.getAsJsonObject("pos").let { "%.5f, %.5f".format(Locale.US, it["y"].asDouble, it["x"].asDouble) }

    /** Great-circle distance in km between the positions of two messages. */
    private fun distance(a: JsonObject, b: JsonObject): Double {
        val p = a.getAsJsonObject("pos")
        val q = b.getAsJsonObject("pos")
        val lat1 = Math.toRadians(p["y"].asDouble)
        val lat2 = Math.toRadians(q["y"].asDouble)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(q["x"].asDouble - p["x"].asDouble)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * 6371.0 * asin(sqrt(h))
    }

    private fun duration(seconds: Long) = "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)

    /** report/export_result: the session's result as a PDF, or null when there is none. */
    fun export(session: WialonState.Session?, paramsText: String?): ByteArray? {
        val result = results[session?.id ?: return null] ?: return null
        // Only "pageOrientation" is read from the parameters. The answer is always a PDF, whereas
        // Wialon's export_result writes the file in the format the call asks for.
        val p = JsonParser.parseString(paramsText ?: "{}").asJsonObject
        val landscape = p["pageOrientation"]?.asString?.startsWith("landscap") == true
        val lines = mutableListOf(result.title, "")
        result.tables.forEach { table ->
            val all = listOf(table.header) + table.rows + listOf(table.total)
            val widths = table.header.indices.map { c -> all.maxOf { it.getOrElse(c) { "" }.length } }
            lines.add(table.label)
            all.forEach { row -> lines.add(row.mapIndexed { c, cell -> cell.padEnd(widths[c]) }.joinToString("  ").trimEnd()) }
            lines.add("")
        }
        result.json.getAsJsonArray("stats").forEach { stat -> lines.add(stat.asJsonArray.joinToString(": ") { it.asString }) }
        return pdf(lines, landscape)
    }

    /** A PDF 1.4 file of A4 pages holding the lines in Courier. */
    private fun pdf(lines: List<String>, landscape: Boolean): ByteArray {
        val width = if (landscape) 842 else 595
        val height = if (landscape) 595 else 842
        val perPage = (height - 80) / 12
        val pages = lines.chunked(perPage)
        val objects = mutableListOf<String>()
        objects.add("<< /Type /Catalog /Pages 2 0 R >>")
        objects.add("<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${4 + it * 2} 0 R" }}] /Count ${pages.size} >>")
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>")
        pages.forEachIndexed { index, page ->
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $width $height] /Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + index * 2} 0 R >>")
            val text = page.joinToString("\n", "BT /F1 9 Tf 12 TL 40 ${height - 40} Td\n", "\nET") { "(${escape(it)}) '" }
            objects.add("<< /Length ${text.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$text\nendstream")
        }
        val out = ByteArrayOutputStream()
        fun write(s: String) = out.write(s.toByteArray(Charsets.ISO_8859_1))
        write("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> out.size().also { write("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = out.size()
        write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { write("%010d 00000 n \n".format(it)) }
        write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toByteArray()
    }

    private fun escape(line: String) = line.map { if (it.code in 32..255) it else '?' }.joinToString("")
        .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")

    companion object {
        val CALLS = setOf("report/cleanup_result", "report/get_report_data", "report/exec_report", "report/export_result")
    }
}
