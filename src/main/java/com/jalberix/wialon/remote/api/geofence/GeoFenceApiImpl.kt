/*
 * Implements GeoFenceApi on top of ApiClient. The two layer methods only add render requests, each
 * checked by an ErrorParser, to the given BatchBuilder. They return that same builder so calls can
 * be chained before the batch is sent. Each of the other four posts a svc name, the caller's
 * params JSON and the sid to the ajax endpoint under the given base URL. A non-successful HTTP
 * status goes to throwNetworkException, and otherwise the body is parsed with a service-specific
 * parser, all inside withTry.
 */
package com.jalberix.wialon.remote.api.geofence

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.parser.ResourceParser
import com.jalberix.wialon.remote.parser.ZoneResolveParser
import com.jalberix.wialon.remote.parser.toJsonTree

class GeoFenceApiImpl(
    private val client: ApiClient
) : BaseApi(), GeoFenceApi {

    override fun removeGeofencesLayer(
        builder: BatchBuilder,
        gson: Gson
    ): BatchBuilder {
        val data = JsonObject()
        // The same fixed layer name is written by createGeofencesLayer, so this removes the layer
        // that method builds.
        data.addProperty("layerName", "layerName")

        builder.add("render/remove_layer", data, ErrorParser(gson))
        return builder
    }

    override fun createGeofencesLayer(
        builder: BatchBuilder,
        mapZones: HashMap<Long, List<Long>>,
        zonesFlags: Int,
        gson: Gson
    ): BatchBuilder {
        // With an empty map nothing is added and the builder comes back unchanged; for example,
        // {12 -> [3, 5]} gives zones [{"resourceId":12,"zoneId":[3,5]}], one entry per resource.
        if (mapZones.isNotEmpty()) {
            val zones = JsonArray()
            mapZones.forEach { (resourceId, zonesList) ->
                val zone = JsonObject()
                zone.addProperty("resourceId", resourceId)
                val zoneId = JsonArray()
                zonesList.forEach {
                    zoneId.add(it)
                }
                zone.add("zoneId", zoneId)
                zones.add(zone)
            }

            val data = JsonObject()
            data.addProperty("layerName", "layerName")
            data.add("zones", zones)
            // zonesFlags is passed through as given; its bits are not checked here.
            data.addProperty("flags", zonesFlags)

            builder.add("render/create_zones_layer", data, ErrorParser(gson))
        }
        return builder
    }

    override fun getGeoFenceDetails(
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<GeoFenceDetailsData>> {
        return withTry {
            val endpoint = "$apiUrl/wialon/ajax.html"
            val params = ApiClient.Params().apply {
                put("svc", "resource/get_zone_data")
                put("params", paramsJson)
                put("sid", sid)
            }

            val response = client.callPost(endpoint, params)
            if (!response.isSuccessful) throwNetworkException(response)
            ZoneResolveParser(Gson()).parse(response)
        }
    }

    override fun subscribeToGeoFences(
        resourceId: Long,
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<ResourceData>> {
        return withTry {
            val endpoint = "$apiUrl/wialon/ajax.html"
            val params = ApiClient.Params().apply {
                put("svc", "core/update_data_flags")
                put("params", paramsJson)
                put("sid", sid)
            }

            val response = client.callPost(endpoint, params)
            if (!response.isSuccessful) throwNetworkException(response)
            // resourceId is only handed to ResourceParser and is not sent, so the request carries
            // just paramsJson, and any resource selection has to be inside it.
            ResourceParser(Gson(), resourceId).parse(response)
        }
    }

    override fun delete(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): RemoteResponse<Unit> {
        return withTry {
            val url = "$endpoint/wialon/ajax.html"
            // Deletion goes through the same service as update; the mode is set in paramsJson
            val params = ApiClient.Params().apply {
                put("svc", "resource/update_zone")
                put("params", paramsJson)
                put("sid", sid)
            }

            val response = client.callPost(url, params)
            if (!response.isSuccessful) throwNetworkException(response)

            // The body is handed to ErrorParser alone; no zone data is parsed from this reply.
            ErrorParser(Gson()).parse(response)
        }
    }

    override fun update(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): RemoteResponse<GeoFence> {
        return withTry {
            val url = "$endpoint/wialon/ajax.html"

            val params = ApiClient.Params().apply {
                put("svc", "resource/update_zone")
                put("params", paramsJson)
                put("sid", sid)
            }
            val response = client.callPost(url, params)
            if (!response.isSuccessful) throwNetworkException(response)
            // A missing body gives null, which parseZone turns into an error response; otherwise
            // the tree has to be the [zoneId, zoneData] array that parseZone reads.
            val je = response.body?.toJsonTree()
            parseZone(je, resourceId)
        }
    }

}
