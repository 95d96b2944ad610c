/*
 * Declares the local geofence store: the geofence list, details looked up by resource and zone id,
 * the zones found at a coordinate, and the session id it is subscribed with.
 */
package com.jalberix.wialon.data.repository.geofence

import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData

interface GeoFenceLocal {
    var subscribedSid: String
    fun setGeoFences(geoFences: List<GeoFenceData>)
    fun updateGeoFences(geoFences: List<GeoFenceData>)
    fun removeGeoFence(id: Long, resourceId: Long)
    fun getGeoFences(): List<GeoFenceData>
    fun getGeoFence(resId: Long, zoneId: Long): GeoFenceData
    fun deleteGeoFence(resId: Long, zoneId: Long)
    fun getGeoFenceDetails(resId: Long, zoneId: Long): GeoFenceDetailsData?
    fun setGeoFenceDetails(details: GeoFenceDetailsData)
    fun setGeoFenceDetails(details: List<GeoFenceDetailsData>)
    fun setPointWithGeoFence(latitude: Double, longitude: Double, zones: List<GeoFenceDetailsData>)
    /**
     * Unlike getGeoFence, this result is nullable, and callers must handle null.
     */
    fun getPointWithGeoFence(latitude: Double, longitude: Double): List<GeoFenceDetailsData>?
    fun clearCache()
}
