// Stand-in for Yandex MapKit's com.yandex.mapkit.map.MapWindow (MapKit is not served): the window of a MapView on
// its Map, with the spherical-mercator projection between points and the pixels of the view's area inside its padding
// (where the map lies, its top left corner at 0, 0). The camera target sits at the centre of the focus rect (the whole
// area until one is set), and the map turns by the camera's azimuth.
package com.yandex.mapkit.map

import android.view.View
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.ScreenRect
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.geo.Projections
import com.yandex.mapkit.geometry.geo.XYPoint
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

class MapWindow internal constructor(private val view: View) {

    internal val projection = Projections.createSphericalMercator()
    internal var focusRect: ScreenRect? = null

    val map = Map(this)

    fun width(): Int = view.width - view.paddingLeft - view.paddingRight

    fun height(): Int = view.height - view.paddingTop - view.paddingBottom

    fun worldToScreen(worldPoint: Point): ScreenPoint? {
        val camera = map.cameraPosition
        val zoom = camera.zoom.toDouble()
        val center = projection.worldToXY(camera.target, zoom)
        val xy = projection.worldToXY(worldPoint, zoom)
        val size = 256.0 * 2.0.pow(zoom)
        var dx = xy.x - center.x
        if (dx > size / 2) dx -= size else if (dx < -size / 2) dx += size
        val dy = xy.y - center.y
        val a = Math.toRadians(camera.azimuth.toDouble())
        return ScreenPoint(
            (focusX() + dx * cos(a) + dy * sin(a)).toFloat(),
            (focusY() - dx * sin(a) + dy * cos(a)).toFloat()
        )
    }

    fun screenToWorld(screenPoint: ScreenPoint): Point? {
        val camera = map.cameraPosition
        val zoom = camera.zoom.toDouble()
        val center = projection.worldToXY(camera.target, zoom)
        val size = 256.0 * 2.0.pow(zoom)
        val rx = screenPoint.x - focusX()
        val ry = screenPoint.y - focusY()
        val a = Math.toRadians(camera.azimuth.toDouble())
        val x = center.x + rx * cos(a) - ry * sin(a)
        val y = center.y + rx * sin(a) + ry * cos(a)
        return projection.xyToWorld(XYPoint((x % size + size) % size, y), zoom)
    }

    internal fun focusWidth(): Double = focusRect?.let { (it.bottomRight.x - it.topLeft.x).toDouble() } ?: width().toDouble()

    internal fun focusHeight(): Double = focusRect?.let { (it.bottomRight.y - it.topLeft.y).toDouble() } ?: height().toDouble()

    private fun focusX(): Double = focusRect?.let { (it.topLeft.x + it.bottomRight.x) / 2.0 } ?: width() / 2.0

    private fun focusY(): Double = focusRect?.let { (it.topLeft.y + it.bottomRight.y) / 2.0 } ?: height() / 2.0

    internal fun invalidate() {
        view.invalidate()
    }
}
