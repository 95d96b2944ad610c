/*
 * Turns lists of coordinates into AddressData by building one geocoding request per call and
 * sending it through GisApi to url.gisGeocodeUrl. Both methods fill the same parameters from
 * GisUtils.GeocodingParams. Each then pairs every returned string with the input coordinate at the
 * same index. They differ in how they handle failure: getAddress passes the response through
 * checkError, while getAddressWithoutCheckError returns null for empty input or for a response
 * without a result.
 */
package com.jalberix.wialon.remote.gis

import com.google.gson.Gson
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.repository.gis.GisRemote
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.model.AddressPosition

class GisService(
    private val gisApi: GisApi,
    private val batchApi: BatchApi,
    private val url: UrlHelper
) : BaseService(),
    GisRemote {

    override fun getAddress(
        uid: String,
        list: List<PositionData>,
        flags: Int?,
        city: Double?,
        dist: Double?
    ): List<AddressData> {
        val positions = list.map { AddressPosition(it.latitude, it.longitude) }
        val geocodingParams = GisUtils.GeocodingParams().apply {
            // Null flags fall back to GisUtils.defaultLevelFlags, and a null city or dist leaves
            // the GeocodingParams default in place; for example, city = 5.0 sends city_radius 5.0,
            // while city = null sends the default.
            this.flags = flags ?: GisUtils.defaultLevelFlags
            city?.let { city_radius = it }
            dist?.let { dist_from_unit = it }
        }
        val params = ApiClient.Params().apply {
            // Gson serializes the positions as a JSON array in input order, and the index pairing
            // below depends on that order.
            put("coords", Gson().toJson(positions))
            put("flags", geocodingParams.flags.toString())
            put("city_radius", geocodingParams.city_radius.toString())
            put("dist_from_unit", geocodingParams.dist_from_unit.toString())
            put("txt_dist", "")
            put("house_detect_radius", "0")
            put("uid", uid)
        }
        // Address i is mapped to list[i], so the service must answer in input order with no more
        // strings than there were positions.
        return checkError(gisApi.getAddress(url.gisGeocodeUrl, params)).mapIndexed { i, s ->
            AddressData(list[i].latitude, list[i].longitude, s)
        }
    }

    override fun getAddressWithoutCheckError(
        uid: String,
        list: List<Pair<Double, Double>>,
        flags: Int?,
        city: Double?,
        dist: Double?
    ): List<AddressData>? {
        // Empty input returns null without sending any request.
        if (list.isEmpty()) return null
        val positions = list.map { AddressPosition(it.first, it.second) }
        val geocodingParams = GisUtils.GeocodingParams().apply {
            this.flags = flags ?: GisUtils.defaultLevelFlags
            city?.let { city_radius = it }
            dist?.let { dist_from_unit = it }
        }
        val params = ApiClient.Params().apply {
            put("coords", Gson().toJson(positions))
            put("flags", geocodingParams.flags.toString())
            put("city_radius", geocodingParams.city_radius.toString())
            put("dist_from_unit", geocodingParams.dist_from_unit.toString())
            put("txt_dist", "")
            put("house_detect_radius", "0")
            put("uid", uid)
        }
        // A response with no result yields null here, not an error.
        return gisApi.getAddress(url.gisGeocodeUrl, params).result?.mapIndexed { i, s ->
            AddressData(list[i].first, list[i].second, s)
        }
    }
}
