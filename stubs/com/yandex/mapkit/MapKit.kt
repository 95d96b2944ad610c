// Stand-in for Yandex MapKit's com.yandex.mapkit package (MapKit is not served): the MapKit entry point and the
// small value types the map code uses.
package com.yandex.mapkit

import com.yandex.mapkit.map.MapWindow
import com.yandex.mapkit.traffic.TrafficLayer

object MapKitFactory {
    private val mapKit = MapKit()

    /**
     * Needs no setApiKey or initialize call first, unlike MapKit.
     */
    @JvmStatic
    fun getInstance(): MapKit = mapKit
}

/** Counts the onStart calls not yet matched by onStop: the map is running while it is above zero. */
class MapKit internal constructor() {
    var startCount = 0
        private set

    fun createTrafficLayer(mapWindow: MapWindow): TrafficLayer = TrafficLayer(mapWindow)

    fun onStart() {
        startCount++
    }

    fun onStop() {
        if (startCount > 0) startCount--
    }
}

/** How a camera move is animated; this stand-in moves the camera at once whatever the animation. */
class Animation(val type: Type, val duration: Float) {
    enum class Type { SMOOTH }
}

class ScreenPoint(val x: Float, val y: Float)

class ScreenRect(val topLeft: ScreenPoint, val bottomRight: ScreenPoint)

class TileId(val x: Int, val y: Int, val z: Int)

class Version(val str: String)
