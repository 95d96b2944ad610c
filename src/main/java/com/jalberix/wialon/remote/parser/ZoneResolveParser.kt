/*
 * Builds geofence detail records from a response array, or returns an error response early when
 * parseError yields one. Each element must be an object holding all eight required keys, and any
 * other element is skipped without error. A record is built from the core fields first. Its
 * optional points and its flags, type and wParam properties are set afterwards, and only then is
 * it added, so the results keep the array order.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.data.repository.gis.GeoFencePointData
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError

class ZoneResolveParser(gson: Gson) : ResponseParser<List<GeoFenceDetailsData>>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<List<GeoFenceDetailsData>> {
        parseError(je)?.let { return RemoteResponse(it) }

        val resultItems = mutableListOf<GeoFenceDetailsData>()
        val json = je!!.asJsonArray
        for (jobject in json) {
            var inZone: GeoFenceDetailsData? = null
            // If any one of these keys is missing, inZone stays null and the element is dropped at
            // the end of the loop.
            if (jobject.isJsonObject && jobject.asJsonObject.has("id") &&
                    jobject.asJsonObject.has("rid") && jobject.asJsonObject.has("n") &&
                    jobject.asJsonObject.has("ar") && jobject.asJsonObject.has("pr") &&
                    jobject.asJsonObject.has("min") && jobject.asJsonObject.has("max") &&
                    jobject.asJsonObject.has("c")) {

                val rId = jobject.asJsonObject.get("rid").asLong
                val id = jobject.asJsonObject.get("id").asLong
                val name = jobject.asJsonObject.get("n").asString
                val color = jobject.asJsonObject.get("c").asInt
                val area = jobject.asJsonObject.get("ar").asDouble
                // Zoom bounds are stored one higher than received: a min of 0 and a max of 17
                // become 1 and 18.
                val minZoom = jobject.asJsonObject.get("min").asInt + 1
                val maxZoom = jobject.asJsonObject.get("max").asInt + 1
                val pr = jobject.asJsonObject.get("pr").asDouble

                inZone = GeoFenceDetailsData(rId, id, name, color, area, minZoom, maxZoom, pr)

                // Without "p", the points property keeps whatever value the constructor gave it.
                if (jobject.asJsonObject.has("p")) {
                    val points = jobject.asJsonObject.get("p")
                    val pointsArray = points.asJsonArray
                    val inZonePoints = mutableListOf<GeoFencePointData>()

                    for (point in pointsArray) {
                        // Each point maps "x" to longitude, "y" to latitude and "r" to a
                        // whole-number radius.
                        val lon = point.asJsonObject.get("x").asDouble
                        val lat = point.asJsonObject.get("y").asDouble
                        val radius = point.asJsonObject.get("r").asLong
                        val inZonePoint = GeoFencePointData(lon, lat, radius)
                        inZonePoints.add(inZonePoint)
                    }

                    inZone.points = inZonePoints
                }

                // "f", "t" and "w" are not part of the presence check above, so the code expects
                // every accepted object to carry them as well.
                val flags = jobject.asJsonObject.get("f")
                inZone.flags = flags.asInt

                val zoneType = jobject.asJsonObject.get("t")
                inZone.type = zoneType.asInt

                val wParam = jobject.asJsonObject.get("w")
                inZone.wParam = wParam.asLong
            }

            inZone?.let { resultItems.add(it) }
        }

        return RemoteResponse(resultItems)
    }
}
