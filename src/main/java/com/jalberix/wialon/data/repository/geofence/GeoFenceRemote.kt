/*
 * Declares the server calls for geofences, each taking the session id. They load and subscribe per
 * resource, create, copy, update and delete single geofences, fetch details singly or in a batch,
 * and find the zones at given positions.
 */
package com.jalberix.wialon.data.repository.geofence

import com.google.gson.JsonObject
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ZoneData
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData

interface GeoFenceRemote {
    fun deleteGeoFence(resId: Long, zoneId: Long, sid: String)
    fun loadGeoFences(resourceId: Long, sid: String): List<GeoFenceData>
    fun subscribeToGeoFences(resourceId: Long, sid: String): List<GeoFenceData>
    fun updateGeofencesLayers(resourceId: Long, mapZones: HashMap<Long, List<Long>>, zonesFlags: Int, sid: String)
    fun updateGeoFence(geoFence: GeoFenceDetailsData, sid: String): GeoFenceData
    fun createGeoFence(geoFence: GeoFenceDetailsData, sid: String): GeoFenceData
    fun copyGeoFence(geoFence: GeoFenceDetailsData, sid: String): GeoFenceData
    fun getGeoFenceDetails(itemId: Long, zoneId: Long, sid: String): GeoFenceDetailsData
    /**
     * The batch form takes details grouped under Long keys and returns one flat list.
     */
    fun getGeoFenceDetails(maps: Map<Long, List<GeoFenceDetailsData>>, sid: String): List<GeoFenceDetailsData>
    fun getGeoFencesByPoints(sid: String, zoneIds: JsonObject, list: List<PositionData>): List<ZoneData>
}
