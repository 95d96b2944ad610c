package com.jalberix.wialon.data.repository.gis

/** A point of a geofence as the server sends it: [x] longitude, [y] latitude, [radius] ("r"). */
data class GeoFencePointData(val x: Double, val y: Double, val radius: Long)
