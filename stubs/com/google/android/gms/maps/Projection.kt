// Stand-in for the Maps SDK's (play-services-maps, which needs Google Play services) Projection in
// com.google.android.gms.maps: the spherical-mercator projection between points and a map view's pixels for one
// camera (256-pixel tiles, 2^zoom of them a side). The camera target sits at the centre of the view less the
// map's padding, and the map turns by the camera's bearing; the visible region is the view less the padding.
package com.google.android.gms.maps

import android.graphics.Point
import android.graphics.Rect
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sinh
import kotlin.math.tan

/** Pixels of the whole map [size] pixels a side from longitudes and latitudes, and back. */
internal object Mercator {
    private const val MAX_LATITUDE = 85.0511287798

    fun x(longitude: Double, size: Double) = (longitude + 180.0) / 360.0 * size

    fun y(latitude: Double, size: Double): Double {
        val lat = Math.toRadians(latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE))
        return (1.0 - ln(tan(lat) + 1.0 / cos(lat)) / PI) / 2.0 * size
    }

    fun longitude(x: Double, size: Double) = x / size * 360.0 - 180.0

    fun latitude(y: Double, size: Double) = Math.toDegrees(atan(sinh(PI * (1.0 - 2.0 * y / size)))).coerceIn(-MAX_LATITUDE, MAX_LATITUDE)
}

class Projection internal constructor(camera: CameraPosition, width: Int, height: Int, padding: Rect) {

    private val visible = Rect(padding.left, padding.top, width - padding.right, height - padding.bottom)
    private val size = 256.0 * 2.0.pow(camera.zoom.toDouble())
    private val centerX = Mercator.x(camera.target.longitude, size)
    private val centerY = Mercator.y(camera.target.latitude, size)
    private val bearing = Math.toRadians(camera.bearing.toDouble())

    val visibleRegion: VisibleRegion
        get() {
            val builder = LatLngBounds.Builder()
            for (corner in listOf(Point(visible.left, visible.top), Point(visible.right, visible.top),
                    Point(visible.left, visible.bottom), Point(visible.right, visible.bottom))) {
                builder.include(fromScreenLocation(corner))
            }
            return VisibleRegion(builder.build())
        }

    fun toScreenLocation(location: LatLng): Point {
        var dx = Mercator.x(location.longitude, size) - centerX
        if (dx > size / 2) dx -= size else if (dx < -size / 2) dx += size
        val dy = Mercator.y(location.latitude, size) - centerY
        return Point(
            (visible.exactCenterX() + dx * cos(bearing) + dy * sin(bearing)).roundToInt(),
            (visible.exactCenterY() - dx * sin(bearing) + dy * cos(bearing)).roundToInt()
        )
    }

    fun fromScreenLocation(point: Point): LatLng {
        val rx = point.x - visible.exactCenterX()
        val ry = point.y - visible.exactCenterY()
        val x = centerX + rx * cos(bearing) - ry * sin(bearing)
        val y = centerY + rx * sin(bearing) + ry * cos(bearing)
        return LatLng(Mercator.latitude(y, size), Mercator.longitude((x % size + size) % size, size))
    }
}
