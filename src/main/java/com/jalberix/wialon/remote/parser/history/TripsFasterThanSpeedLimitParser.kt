/*
 * Reads the "trips" section of a "selector" object and turns each trip into a speeding-type Event
 * with toSpeedingData. The parser itself applies no speed threshold: every extracted trip maps
 * one-to-one to an output event.
 */
package com.jalberix.wialon.remote.parser.history

import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.events.extractTripsEvents
import com.jalberix.wialon.remote.mapper.toSpeedingData

class TripsFasterThanSpeedLimitParser : ResponseParser<List<Event>>() {

    override fun parse(je: JsonElement?): RemoteResponse<List<Event>> {

        val error = parseError(je)
        if (error != null)
            return RemoteResponse(error)

        val actual = mutableListOf<Event>()
        if (je!!.isJsonObject && je.asJsonObject.has("selector")) {
            if (je.asJsonObject["selector"].isJsonObject) {
                val selector = je.asJsonObject["selector"].asJsonObject
                // If there is no "trips" object, or no selector object, the response holds an
                // empty list and not an error.
                if (selector.has("trips") && selector["trips"].isJsonObject) {
                    actual.addAll(
                        selector["trips"].asJsonObject.extractTripsEvents()
                            .map { it.toSpeedingData() })
                }
            }
        }
        return RemoteResponse(actual)
    }
}
