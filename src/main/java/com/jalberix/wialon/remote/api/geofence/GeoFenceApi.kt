/*
 * Declares the geofence calls of the remote layer. Two of them append map-layer requests to a
 * shared BatchBuilder and hand it back. The other four post a service call built from the caller's
 * params JSON and session id, and return a typed RemoteResponse.
 */
package com.jalberix.wialon.remote.api.geofence

import com.google.gson.Gson
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.model.GeoFence

interface GeoFenceApi {

    fun removeGeofencesLayer(builder: BatchBuilder, gson: Gson): BatchBuilder

    fun createGeofencesLayer(builder: BatchBuilder, mapZones: HashMap<Long, List<Long>>, zonesFlags: Int, gson: Gson): BatchBuilder

    fun getGeoFenceDetails(apiUrl: String, paramsJson: String, sid: String): RemoteResponse<List<GeoFenceDetailsData>>

    fun subscribeToGeoFences(resourceId: Long, apiUrl: String, paramsJson: String, sid: String): RemoteResponse<List<ResourceData>>

    fun delete(endpoint: String, paramsJson: String, resourceId: Long, sid: String): RemoteResponse<Unit>

    fun update(endpoint: String, paramsJson: String, resourceId: Long, sid: String): RemoteResponse<GeoFence>

}
