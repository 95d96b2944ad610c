// Stand-in for Yandex MapKit's com.yandex.mapkit.geometry package (MapKit is not served): points, polylines and
// their bounding boxes.
package com.yandex.mapkit.geometry

class Point(val latitude: Double, val longitude: Double)

class Polyline(val points: List<Point>)

class BoundingBox(val southWest: Point, val northEast: Point)

object BoundingBoxHelper {
    @JvmStatic
    fun getBounds(polyline: Polyline): BoundingBox {
        val points = polyline.points
        return BoundingBox(
            Point(points.minOf { it.latitude }, points.minOf { it.longitude }),
            Point(points.maxOf { it.latitude }, points.maxOf { it.longitude })
        )
    }
}
