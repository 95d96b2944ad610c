/*
 * Merges the trip, LLS, speeding and ignition events from a single "selector" object into one flat
 * Event list. Each section goes through its own extractor, and each item is mapped to the data
 * model with toData. Sections are appended in a fixed order: trips, then LLS, then speedings, then
 * ignitions. The list is therefore grouped by kind and not sorted by time. A section that is
 * missing or is not an object is skipped. A response with no selector object gives an empty list.
 */
package com.jalberix.wialon.remote.parser.history

import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.events.extractIgnitionEvents
import com.jalberix.wialon.remote.events.extractLlsEvents
import com.jalberix.wialon.remote.events.extractSpeedingEvents
import com.jalberix.wialon.remote.events.extractTripsEvents
import com.jalberix.wialon.remote.mapper.toData

class LLSAndSpeedingAndIgnitionsEventsParser :
    ResponseParser<List<Event>>() {

    override fun parse(je: JsonElement?): RemoteResponse<List<Event>> {

        val error = parseError(je)
        if (error != null)
            return RemoteResponse(error)

        val actual = mutableListOf<Event>()
            if (je!!.isJsonObject && je.asJsonObject.has("selector")) {
                // Here the selector must be an object keyed by section name, unlike the interval
                // parsers, which expect an array.
                if (je.asJsonObject["selector"].isJsonObject) {
                    val selector = je.asJsonObject["selector"].asJsonObject

                    //Trips
                    if (selector.has("trips") && selector["trips"].isJsonObject) {
                        actual.addAll(
                            selector["trips"].asJsonObject.extractTripsEvents().map { it.toData() })
                    }

                    //LLS
                    if (selector.has("lls") && selector["lls"].isJsonObject) {
                        // The LLS section uses extractLlsEvents, while the per-interval fuel
                        // parser uses extractFuelEvents.
                        actual.addAll(
                            selector["lls"].asJsonObject.extractLlsEvents().map { it.toData() })
                    }

                    //Speeding
                    if (selector.has("speedings") && selector["speedings"].isJsonObject) {
                        actual.addAll(
                            selector["speedings"].asJsonObject.extractSpeedingEvents()
                                .map { it.toData() })
                    }

                    //Ignitions
                    if (selector.has("ignition") && selector["ignition"].isJsonObject) {
                        // Sections are only ever added and never deduplicated, so an event found
                        // by two extractors would appear twice.
                        actual.addAll(
                            selector["ignition"].asJsonObject.extractIgnitionEvents()
                                .map { it.toData() })
                    }
                }
            }

        return RemoteResponse(actual)
    }

}
