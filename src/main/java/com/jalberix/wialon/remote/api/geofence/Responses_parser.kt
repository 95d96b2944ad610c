/*
 * Turns the JSON tree of a zone update reply into a GeoFence wrapped in RemoteResponse, and any
 * shape it does not recognise into a response carrying a fresh Error.
 */
package com.jalberix.wialon.remote.api.geofence

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.GeoFenceRect

// Expects a response of the form [zoneId, zoneData]
internal fun parseZone(je: JsonElement?, resourceId: Long): RemoteResponse<GeoFence> {
    val e = Error()
    // A null tree, a JSON object or a non-array primitive all end in the same error response.
    if (je == null || je.isJsonObject) return RemoteResponse(e)
    if (je is JsonArray) {
        val id = je[0]?.asLong ?: return RemoteResponse(e)
        val obj = je[1]
        if (obj == null || obj.isJsonObject.not()) return RemoteResponse(e)
        val zoneObject = obj.asJsonObject
        // The zone has to carry an "id" key, but the fence id comes from the array's first
        // element, so [7, {...}] yields id 7.
        if (zoneObject.has("id")) {
            val b = zoneObject["b"].asJsonObject
            val rect = GeoFenceRect(
                b["min_x"].asDouble,
                b["min_y"].asDouble,
                b["max_x"].asDouble,
                b["max_y"].asDouble,
                b["cen_x"].asDouble,
                b["cen_y"].asDouble
            )

            // Only icon is optional and defaults to an empty string; n, d, t and the b bounds are
            // read unchecked.
            val icon = if (zoneObject.has("icon")) zoneObject["icon"].asString else ""
            val fence = GeoFence(
                id, resourceId, zoneObject["n"].asString, icon, zoneObject["d"].asString,
                zoneObject["t"].asInt, rect
            )
            return RemoteResponse(fence)
        }
        return RemoteResponse(e)
    }
    return RemoteResponse(e)
}
