// Stand-in for the Maps SDK's (play-services-maps, which needs Google Play services) value types in
// com.google.android.gms.maps.model: points, bounds, the camera and the visible region.
package com.google.android.gms.maps.model

import kotlin.math.max
import kotlin.math.min

class LatLng(val latitude: Double, val longitude: Double)

class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {

    /** The smallest bounds holding every point included (no wrap over the antimeridian). */
    class Builder {
        private var south = Double.NaN
        private var west = Double.NaN
        private var north = Double.NaN
        private var east = Double.NaN

        fun include(point: LatLng): Builder {
            south = if (south.isNaN()) point.latitude else min(south, point.latitude)
            north = if (north.isNaN()) point.latitude else max(north, point.latitude)
            west = if (west.isNaN()) point.longitude else min(west, point.longitude)
            east = if (east.isNaN()) point.longitude else max(east, point.longitude)
            return this
        }

        fun build(): LatLngBounds {
            check(!south.isNaN()) { "no included points" }
            return LatLngBounds(LatLng(south, west), LatLng(north, east))
        }
    }
}

class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float, val bearing: Float) {

    class Builder {
        private var target = LatLng(0.0, 0.0)
        private var zoom = 0f
        private var tilt = 0f
        private var bearing = 0f

        fun target(target: LatLng) = apply { this.target = target }

        fun zoom(zoom: Float) = apply { this.zoom = zoom }

        fun tilt(tilt: Float) = apply { this.tilt = tilt }

        fun bearing(bearing: Float) = apply { this.bearing = bearing }

        fun build() = CameraPosition(target, zoom, tilt, bearing)
    }
}

class VisibleRegion(val latLngBounds: LatLngBounds)
