/*
 * Implements the event and message calls by posting svc, params and sid forms to the endpoint's
 * ajax.html path through ApiClient. Each direct call checks the HTTP status with
 * throwNetworkException before it hands the raw response to a dedicated parser, all inside
 * withTry. The trip and ignition loads share one events/load request and differ only in the parser
 * they use. Subscription changes post nothing; they append an events/update_units operation to the
 * given BatchBuilder and leave sending it to the caller.
 */
package com.jalberix.wialon.remote.api.events

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.events.parseLoadIgnitionsFor3Days
import com.jalberix.wialon.remote.events.parseLoadTripsFor2Days
import com.jalberix.wialon.remote.events.parseMessagesResponse
import com.jalberix.wialon.remote.item.parseEventsResponse
import com.jalberix.wialon.remote.model.UnitEvent

class EventsApiImpl internal constructor(
    private val client: ApiClient,
) : BaseApi(), EventsApi {
    override fun getPacketMessages(endpoint: String, paramsJson: String, sid: String): RemoteResponse<String> =
        withTry {
            val url = "$endpoint/wialon/ajax.html"
            val params = ApiClient.Params().apply {
                put("svc", "messages/get_packed_messages")
                put("params", paramsJson)
                put("sid", sid)
            }

            val response = client.callPost(url, params)

            if (!response.isSuccessful) {
                throwNetworkException(response)
            }
            parseMessagesResponse(response)
        }

    override fun loadTripsFor2Days(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<Event>> =
        withTry {
            val response = makeEventsLoadCall(endpoint, paramsJson, sid)
            parseLoadTripsFor2Days(response)
        }

    override fun loadIgnitionsFor3Days(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<Event>> =
        withTry {
            val response = makeEventsLoadCall(endpoint, paramsJson, sid)
            parseLoadIgnitionsFor3Days(response)
        }

    /**
     * Shared by the trip and ignition loads. It has no withTry of its own and depends on being
     * called from inside theirs. It returns the response unparsed, so each caller picks its own
     * parser.
     */
    private fun makeEventsLoadCall(endpoint: String, paramsJson: String, sid: String) =
        run {
            val url = "$endpoint/wialon/ajax.html"
            val params = ApiClient.Params().apply {
                put("svc", "/events/load")
                put("params", paramsJson)
                put("sid", sid)
            }

            val response = client.callPost(url, params)

            if (!response.isSuccessful) {
                throwNetworkException(response)
            }
            response
        }

    override fun getEvents(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<UnitEvent>> =
        withTry {
            val url = "$endpoint/wialon/ajax.html"
            val params = ApiClient.Params().apply {
                put("svc", "/unit/get_events")
                put("params", paramsJson)
                put("sid", sid)
            }

            val response = client.callPost(url, params)

            if (!response.isSuccessful) throwNetworkException(response)

            response.parseEventsResponse()
        }

    override fun subscribeToUnitsEvents(builder: BatchBuilder, unitsToSubscribe: Set<Long>): BatchBuilder {
        // With unitsToSubscribe = {7}, params becomes
        // {"mode":"add","units":[{"id":7,"detect":{"trips":0,"ignition":0}}]}. An empty set still
        // queues an operation, with an empty units array.
        val params = JsonObject().apply {
            addProperty("mode", "add")
            val units = JsonArray()

            unitsToSubscribe.forEach { unitId ->
                val unit = JsonObject()
                    .apply {
                        val unitEvents = JsonObject()
                            .apply {
                                // Both detect entries are fixed for every unit; the caller has no
                                // way to choose different values per unit.
                                addProperty("trips", 0)
                                addProperty("ignition", 0)
                            }
                        addProperty("id", unitId)
                        add("detect", unitEvents)
                    }

                units.add(unit)
            }

            add("units", units)
        }

        // The passed builder is changed in place and also returned, so subscribe and unsubscribe
        // calls can be chained onto one batch.
        builder.add("/events/update_units", params, ErrorParser(Gson()))
        return builder
    }

    override fun unsubscribeToUnitsEvents(builder: BatchBuilder, unitsToUnsubscribe: Set<Long>): BatchBuilder {
        val params = JsonObject().apply {
            addProperty("mode", "remove")
            val units = JsonArray()

            // Removal lists bare ids rather than objects: {5, 9} gives
            // {"mode":"remove","units":[5,9]}.
            unitsToUnsubscribe.forEach { units.add(it) }
            add("units", units)
        }

        builder.add("/events/update_units", params, ErrorParser(Gson()))
        return builder
    }
}
