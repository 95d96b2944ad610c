// Stand-in for Yandex MapKit's com.yandex.mapkit.geometry.geo package (MapKit is not served): the projection
// between points and pixels of the whole map at a zoom (256-pixel tiles, 2^zoom of them a side).
package com.yandex.mapkit.geometry.geo

import com.yandex.mapkit.geometry.Point
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

class XYPoint(val x: Double, val y: Double)

interface Projection {
    fun worldToXY(point: Point, zoom: Double): XYPoint

    fun xyToWorld(xy: XYPoint, zoom: Double): Point
}

object Projections {
    @JvmStatic
    fun createSphericalMercator(): Projection = SphericalMercator
}

private object SphericalMercator : Projection {
    private const val MAX_LATITUDE = 85.0511287798

    private fun size(zoom: Double) = 256.0 * 2.0.pow(zoom)

    override fun worldToXY(point: Point, zoom: Double): XYPoint {
        val lat = Math.toRadians(point.latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE))
        val size = size(zoom)
        return XYPoint(
            (point.longitude + 180.0) / 360.0 * size,
            (1.0 - ln(tan(lat) + 1.0 / cos(lat)) / PI) / 2.0 * size
        )
    }

    override fun xyToWorld(xy: XYPoint, zoom: Double): Point {
        val size = size(zoom)
        val n = PI * (1.0 - 2.0 * xy.y / size)
        return Point(Math.toDegrees(atan(Math.sinh(n))).coerceIn(-MAX_LATITUDE, MAX_LATITUDE), xy.x / size * 360.0 - 180.0)
    }
}
