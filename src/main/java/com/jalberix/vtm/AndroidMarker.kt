package com.jalberix.vtm

import org.oscim.core.GeoPoint
import org.oscim.layers.marker.MarkerItem

// A VTM marker that carries the app's data of the marked object
class AndroidMarker : MarkerItem {
    var data: Any? = null

    constructor(uid: Long, title: String, description: String, geoPoint: GeoPoint) : super(uid, title, description, geoPoint)

    constructor(title: String, description: String, geoPoint: GeoPoint) : super(title, description, geoPoint)
}
