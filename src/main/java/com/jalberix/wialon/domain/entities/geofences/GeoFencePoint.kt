package com.jalberix.wialon.domain.entities.geofences

/** A point of a geofence: [x] is the longitude, [y] the latitude, [radius] in the resource's measure. */
data class GeoFencePoint(val x: Double, val y: Double, val radius: Long)
