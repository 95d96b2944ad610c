/*
 * Implements GisApi over ApiClient. getZoneData posts a resource/get_zone_data command to the
 * Wialon ajax endpoint and parses the zones, while getAddress sends a GET to the given endpoint
 * and parses address strings. Both run inside withTry, whose result is the RemoteResponse that the
 * caller receives.
 */
package com.jalberix.wialon.remote.gis

import com.google.gson.Gson
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.item.parseGetAddressResponse
import com.jalberix.wialon.remote.parser.ZoneResolveParser

class GisApiImpl(private val client: ApiClient) : BaseApi(), GisApi {

    override fun getZoneData(apiUrl: String, paramsJson: String, sid: String): RemoteResponse<List<GeoFenceDetailsData>> {
        return withTry {
            // The command name, its JSON arguments and the session id are sent as form params to
            // this fixed path under apiUrl.
            val url = "$apiUrl/wialon/ajax.html"
            val params = ApiClient.Params().apply {
                put("svc", "resource/get_zone_data")
                put("params", paramsJson)
                put("sid", sid)
            }
            val response = client.callPost(url, params)
            // A non-successful response is handed to throwNetworkException before any parsing.
            if (!response.isSuccessful) throwNetworkException(response)

            ZoneResolveParser(Gson()).parse(response)
        }
    }

    override fun getAddress(
        endpoint: String,
        params: ApiClient.Params
    ): RemoteResponse<List<String>> {
        return withTry {
            val response = client.callGet(endpoint, params)
            // Same status check as getZoneData, so parseGetAddressResponse only runs after it.
            if (!response.isSuccessful) throwNetworkException(response)

            parseGetAddressResponse(response)
        }
    }
}
