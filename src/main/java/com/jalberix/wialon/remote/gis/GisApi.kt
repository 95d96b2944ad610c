/*
 * Declares the GIS remote calls: turning positions into address strings and fetching zone details,
 * each returned as a RemoteResponse.
 */
package com.jalberix.wialon.remote.gis

import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.RemoteResponse

interface GisApi {
    fun getAddress(endpoint: String, params: ApiClient.Params): RemoteResponse<List<String>>
    fun getZoneData(apiUrl: String, paramsJson: String, sid: String): RemoteResponse<List<GeoFenceDetailsData>>
}
