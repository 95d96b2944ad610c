package com.jalberix.wialon.data.repository.geofence

import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.domain.entities.geofences.Geofence

/** A geofence found at a unit's position, with the domain geofence once it is matched. */
class ZoneWithCoordsAndGeofenceData(val lat: Double, val lon: Double, val zone: GeoFenceDetailsData) {
    var geoFence: Geofence? = null
}
