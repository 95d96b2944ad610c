/*
 * Builds a list that pairs each history interval with its fuel events. It reads a "selector" array
 * in which each entry holds "tf"/"tt" bounds and a "d" payload, and it takes the events from
 * "d.summary.lls". An error found by parseError returns an error response at once. If the shape
 * differs, the result is an empty or shorter list instead of a failure, and the order follows the
 * selector array.
 */
package com.jalberix.wialon.remote.parser.history

import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.repository.history.Interval
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.events.extractFuelEvents
import com.jalberix.wialon.remote.mapper.toData

class FuelByIntervalsParser : ResponseParser<List<Pair<Interval, List<Event>>>>() {

    override fun parse(je: JsonElement?): RemoteResponse<List<Pair<Interval, List<Event>>>> {

        // The error check has to come first, because the parsing below dereferences je without a
        // null check.
        val error = parseError(je)
        if (error != null)
            return RemoteResponse(error)

        return RemoteResponse(mutableListOf<Pair<Interval, List<Event>>>().apply {

            if (je!!.isJsonObject && je.asJsonObject.has("selector")) {
                if (je.asJsonObject["selector"].isJsonArray) {
                    je.asJsonObject["selector"].asJsonArray.forEach {
                        // An entry that lacks "tf" or "d" is dropped, so the result can hold fewer
                        // pairs than the array has entries.
                        if (it.isJsonObject && it.asJsonObject.has("tf") && it.asJsonObject.has("d")) {
                            val d = it.asJsonObject["d"].asJsonObject
                            val interval =
                                Interval(
                                    timeFrom = it.asJsonObject["tf"].asLong,
                                    timeTo = it.asJsonObject["tt"].asLong
                                )
                            // An interval with no "summary.lls" still yields a pair with an empty
                            // event list, so every accepted entry appears in the output.
                            val intervalEvents = if (d.has("summary") && d["summary"].asJsonObject.has("lls")) {
                                d["summary"].asJsonObject["lls"].asJsonObject.extractFuelEvents().toData()
                            } else {
                                emptyList()
                            }
                            add(
                                Pair(
                                    interval,
                                    intervalEvents
                                )
                            )
                        }
                    }
                }
            }

        })
    }
}
