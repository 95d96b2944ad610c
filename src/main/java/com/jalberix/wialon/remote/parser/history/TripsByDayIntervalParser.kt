/*
 * Joins the trip events of every interval entry in a "selector" array into one list, keeping the
 * array order. Entries that lack "tf" or "d", or whose "d" has no "trips", add nothing.
 */
package com.jalberix.wialon.remote.parser.history

import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.events.extractTripsEvents
import com.jalberix.wialon.remote.mapper.tripsToData

class TripsByDayIntervalParser : ResponseParser<List<Event>>() {

    override fun parse(je: JsonElement?): RemoteResponse<List<Event>> {

        val error = parseError(je)
        if (error != null)
            return RemoteResponse(error)

        var actual: List<Event> = emptyList()
        if (je!!.isJsonObject && je.asJsonObject.has("selector")) {
            if (je.asJsonObject["selector"].isJsonArray) {
                je.asJsonObject["selector"].asJsonArray.forEach {
                    if (it.isJsonObject && it.asJsonObject.has("tf") && it.asJsonObject.has("d")) {
                        val d = it.asJsonObject["d"].asJsonObject
                        // Each pass builds a new list from the old one plus this entry's trips.
                        // With entries holding 2, 0 and 3 trips, the result has 5 events in that
                        // order.
                        actual = actual + if (d.has("trips")) {
                            // The whole extracted batch is converted at once by tripsToData, not
                            // item by item.
                            d["trips"].asJsonObject.extractTripsEvents().tripsToData()
                        } else {
                            emptyList<Event>()
                        }
                    }
                }
            }
        }
        return RemoteResponse(actual)
    }
}
