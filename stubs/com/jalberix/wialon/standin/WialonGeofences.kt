// Stand-in of the Wialon server's geofences and geocoder (part of the server, which can't be had), for tests and the
// start command: the zones of a resource ("zl") with resource/update_zone (create, update, copy, delete),
// resource/get_zone_data (base fields, area, perimeter, bounds, points as the flags ask), resource/get_zones_by_point,
// render/remove_layer, item/update_custom_property (the user's znsvlist of shown zones among others), and the
// gis_geocode GET, which names the nearest of the data file's places.
package com.jalberix.wialon.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.standin.WialonState.Companion.errorAnswer
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot

class WialonGeofences(private val state: WialonState) {

    /**
     * Any service not matched above goes to customProperty, not only item/update_custom_property;
     * CALLS holds the five names meant to come here.
     */
    fun call(svc: String, p: JsonObject, session: WialonState.Session): JsonElement = when (svc) {
        "resource/update_zone" -> update(p)
        "resource/get_zone_data" -> zoneData(p)
        "resource/get_zones_by_point" -> zonesByPoint(p.getAsJsonObject("spec"))
        "render/remove_layer" -> JsonObject().also { session.layers.remove(p["layerName"].asString) }
        else -> customProperty(p)
    }

    /**
     * Passes only an avl_resource whose uacl holds every bit of acl: uacl 0x3000000 passes both
     * zone rights, 0x1000000 only the view right.
     */
    private fun resource(id: Long, acl: Long): JsonObject? =
        state.item(id)?.takeIf { state.typeOf(it) == "avl_resource" && it["uacl"].asLong and acl == acl }

    /**
     * Attaches a new empty "zl" when there is none, so zones written into it stay on the resource.
     */
    private fun zones(resource: JsonObject) = resource.getAsJsonObject("zl") ?: JsonObject().also { resource.add("zl", it) }

    private fun update(p: JsonObject): JsonElement {
        val resource = resource(p["itemId"].asLong, ACL_EDIT_ZONES) ?: return errorAnswer(7)
        val zones = zones(resource)
        val mode = p["callMode"].asString
        if (mode == "delete") {
            val id = p["id"].asLong
            // JsonObject.remove gives null for an id that is not there, which answers error 4;
            // success answers [id, null].
            zones.remove(id.toString()) ?: return errorAnswer(4)
            return JsonArray().apply { add(id); add(JsonNull.INSTANCE) }
        }
        val zone = when (mode) {
            "create" -> {
                // With oldItemId naming a resource the caller may view, the zone oldZoneId of that
                // resource is the template; otherwise (or when that zone is missing) the new zone
                // starts empty.
                val copied = p["oldItemId"]?.let { resource(it.asLong, ACL_VIEW_ZONES) }
                    ?.let { zones(it).getAsJsonObject(p["oldZoneId"]?.asString ?: "") } ?: JsonObject()
                // The new id is one above the highest key, 1 when there are none: keys "3" and "7"
                // give 8. Every key must parse as a Long.
                val id = (zones.keySet().maxOfOrNull { it.toLong() } ?: 0L) + 1
                // deepCopy keeps the copied zone and its template from sharing nested objects such
                // as the point array.
                copied.deepCopy().apply { addProperty("id", id) }.also { zones.add(id.toString(), it) }
            }
            "update" -> zones.getAsJsonObject(p["id"].asString) ?: return errorAnswer(4)
            else -> return errorAnswer(4)
        }
        // Only the fields present in the call are written, so an update leaves the others as they
        // were.
        listOf("n", "d", "t", "w", "f", "c", "min", "max", "p").forEach { key -> p[key]?.let { zone.add(key, it) } }
        defaults(zone)
        val points = zone.getAsJsonArray("p")
        // A zone needs a non-blank name and at least one point; measure() and contains() read the
        // first point.
        if (zone["n"]?.asString.isNullOrBlank() || points == null || points.size() == 0) return errorAnswer(4)
        // Bounds are recomputed from the points on each create and update.
        zone.add("b", state.bounds(zone))
        return JsonArray().apply {
            add(zone["id"])
            add(JsonObject().apply { listOf("id", "n", "d", "t", "w", "f", "c", "min", "max", "icon", "b").forEach { add(it, zone[it]) } })
        }
    }

    private fun zoneData(p: JsonObject): JsonElement {
        val resource = resource(p["itemId"].asLong, ACL_VIEW_ZONES) ?: return errorAnswer(7)
        val zones = zones(resource)
        val flags = p["flags"]?.asInt ?: FLAG_BASE
        // A missing or empty "col" means every zone; ids with no zone are skipped.
        val wanted = p["col"]?.asJsonArray?.map { it.asString }?.takeIf { it.isNotEmpty() } ?: zones.keySet().toList()
        // A measure unit of 1 or 2 turns area and perimeter into feet; a missing "mu" keeps
        // metres.
        val feet = resource["mu"]?.asInt in listOf(1, 2)
        return JsonArray().apply {
            // defaults() writes the missing fields into the stored zones, not into a copy.
            wanted.mapNotNull { zones.getAsJsonObject(it) }.map { defaults(it) }.forEach { zone ->
                add(JsonObject().apply {
                    if (flags and FLAG_BASE != 0) {
                        addProperty("rid", resource["id"].asLong)
                        listOf("id", "n", "d", "t", "w", "f", "c", "min", "max", "icon").forEach { add(it, zone[it]) }
                    }
                    // Flags 0x13 ask for base fields, area and perimeter; 0x10 alone (the default)
                    // gives base fields only.
                    val (area, perimeter) = measure(zone)
                    // Square metres become square feet by FEET twice: 100 m² gives about 1076.4.
                    if (flags and FLAG_AREA != 0) addProperty("ar", if (feet) area * FEET * FEET else area)
                    if (flags and FLAG_PERIMETER != 0) addProperty("pr", if (feet) perimeter * FEET else perimeter)
                    if (flags and FLAG_BOUNDS != 0) add("b", zone["b"])
                    if (flags and FLAG_POINTS != 0) add("p", zone["p"])
                })
            }
        }
    }

    private fun zonesByPoint(spec: JsonObject): JsonElement {
        val lat = spec["lat"].asDouble
        val lon = spec["lon"].asDouble
        return JsonObject().apply {
            spec.getAsJsonObject("zoneId").entrySet().forEach { (resourceId, ids) ->
                val resource = resource(resourceId.toLong(), ACL_VIEW_ZONES) ?: return errorAnswer(7)
                val zones = zones(resource)
                // An empty id list for a resource means all of its zones.
                val wanted = ids.asJsonArray.map { it.asString }.takeIf { it.isNotEmpty() } ?: zones.keySet().toList()
                add(resourceId, JsonArray().apply {
                    wanted.mapNotNull { zones.getAsJsonObject(it) }.filter { contains(it, lat, lon) }.forEach { add(it["id"]) }
                })
            }
        }
    }

    private fun customProperty(p: JsonObject): JsonElement {
        // Any item type is accepted here, with no rights check.
        val item = state.item(p["itemId"].asLong) ?: return errorAnswer(7)
        val properties = item.getAsJsonObject("prp") ?: JsonObject().also { item.add("prp", it) }
        val name = p["name"].asString
        // A missing, null or empty value removes the property; the answer then echoes "v" as "".
        val value = p["value"]?.takeUnless { it.isJsonNull }?.asString.orEmpty()
        if (value.isEmpty()) properties.remove(name) else properties.addProperty(name, value)
        return JsonObject().apply {
            addProperty("n", name)
            addProperty("v", value)
        }
    }

    /** gis_geocode: for each of the coordinates the nearest place within the city radius (km), else an empty address. */
    fun geocode(fields: Map<String, String>): JsonArray {
        // city_radius is in kilometres and defaults to 10, so the radius compared below is 10000
        // metres.
        val radius = (fields["city_radius"]?.toDoubleOrNull() ?: 10.0) * 1000
        return JsonArray().apply {
            JsonParser.parseString(fields["coords"] ?: "[]").asJsonArray.map { it.asJsonObject }.forEach { coords ->
                val lat = coords["y"].asDouble
                val lon = coords["x"].asDouble
                val place = state.places.map { it.asJsonObject }
                    .map { it to distance(lat, lon, it["y"].asDouble, it["x"].asDouble) }
                    .filter { it.second <= radius }.minByOrNull { it.second }?.first
                // Only the fields a place has are joined: city and country alone give "city,
                // country"; no place in range gives "".
                add(place?.let { listOf("street", "city", "country").mapNotNull { key -> it[key]?.asString }.joinToString(", ") } ?: "")
            }
        }
    }

    /** The fields a zone of the data file may leave out: no description, icon, flags or colour, every zoom level. */
    private fun defaults(zone: JsonObject) = zone.apply {
        listOf("d", "icon").filterNot { has(it) }.forEach { addProperty(it, "") }
        // A missing "max" becomes 18, the others 0.
        mapOf("f" to 0, "c" to 0, "w" to 0, "min" to 0, "max" to 18).filterKeys { !has(it) }.forEach { (key, value) -> addProperty(key, value) }
    }

    private fun projected(zone: JsonObject): List<Pair<Double, Double>> {
        val points = zone.getAsJsonArray("p").map { it.asJsonObject }
        val lat0 = points.first()["y"].asDouble
        // Every point uses the first point's latitude for its longitude scale: at latitude 60 the
        // cosine is 0.5, so one degree of longitude counts as 55660 metres.
        return points.map { it["x"].asDouble * METERS * cos(Math.toRadians(lat0)) to it["y"].asDouble * METERS }
    }

    /** Area (square metres) and perimeter (metres) of a line (t=1, width w), polygon (t=2) or circle (t=3, radius r). */
    private fun measure(zone: JsonObject): Pair<Double, Double> {
        val points = projected(zone)
        // Any type other than 2 or 3 is measured as a line.
        return when (zone["t"].asInt) {
            3 -> {
                val r = radius(zone)
                // r = 100 gives an area of about 31416 and a perimeter of about 628.3.
                PI * r * r to 2 * PI * r
            }
            2 -> {
                // The first point is appended to close the ring; the shoelace sum then gives the
                // area: a 10 by 10 metre square gives 100 and perimeter 40.
                val ring = points + points.first()
                abs(ring.zipWithNext { a, b -> a.first * b.second - b.first * a.second }.sum()) / 2 to
                    ring.zipWithNext { a, b -> hypot(b.first - a.first, b.second - a.second) }.sum()
            }
            else -> {
                val length = points.zipWithNext { a, b -> hypot(b.first - a.first, b.second - a.second) }.sum()
                // A 1000 metre line of width 20 gives area 20000 and perimeter 2000; the ends are
                // not counted.
                length * zone["w"].asDouble to 2 * length
            }
        }
    }

    /**
     * The first point's "r" when above zero, else the zone width.
     */
    private fun radius(zone: JsonObject) =
        zone.getAsJsonArray("p")[0].asJsonObject["r"]?.asDouble?.takeIf { it > 0 } ?: zone["w"].asDouble

    private fun contains(zone: JsonObject, lat: Double, lon: Double): Boolean {
        val p0 = zone.getAsJsonArray("p")[0].asJsonObject
        // The same first-point scale as projected(), so the point and the zone share one plane.
        val scale = cos(Math.toRadians(p0["y"].asDouble))
        val x = lon * METERS * scale
        val y = lat * METERS
        val points = projected(zone)
        return when (zone["t"].asInt) {
            3 -> distance(lat, lon, p0["y"].asDouble, p0["x"].asDouble) <= radius(zone)
            // Ray casting: edges crossing the point's horizontal line to its right are counted,
            // and an odd count is inside. The first test also makes the two y values differ, so
            // the division never divides by zero.
            2 -> (points + points.first()).zipWithNext().count { (a, b) ->
                (a.second > y) != (b.second > y) && x < (b.first - a.first) * (y - a.second) / (b.second - a.second) + a.first
            } % 2 == 1
            else -> points.zipWithNext().any { (a, b) -> segmentDistance(x, y, a, b) <= zone["w"].asDouble / 2 }
        }
    }

    private fun segmentDistance(x: Double, y: Double, a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
        val dx = b.first - a.first
        val dy = b.second - a.second
        // t is the clamped position of the nearest point along the segment: a=(0,0), b=(10,0) and
        // point (15,3) give t=1, so the distance is hypot(5,3), about 5.83. A zero-length segment
        // measures to a.
        val t = if (dx == 0.0 && dy == 0.0) 0.0 else (((x - a.first) * dx + (y - a.second) * dy) / (dx * dx + dy * dy)).coerceIn(0.0, 1.0)
        return hypot(x - (a.first + t * dx), y - (a.second + t * dy))
    }

    /**
     * Longitude is scaled by the cosine of the mean of the two latitudes.
     */
    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double) =
        hypot((lon2 - lon1) * METERS * cos(Math.toRadians((lat1 + lat2) / 2)), (lat2 - lat1) * METERS)

    companion object {
        val CALLS = setOf(
            "resource/update_zone", "resource/get_zone_data", "resource/get_zones_by_point", "render/remove_layer",
            "item/update_custom_property"
        )
        private const val ACL_VIEW_ZONES = 0x1000000L
        private const val ACL_EDIT_ZONES = 0x2000000L
        private const val FLAG_AREA = 0x1
        private const val FLAG_PERIMETER = 0x2
        private const val FLAG_BOUNDS = 0x4
        private const val FLAG_POINTS = 0x8
        private const val FLAG_BASE = 0x10
        private const val METERS = 111320.0
        private const val FEET = 3.28084
    }
}
