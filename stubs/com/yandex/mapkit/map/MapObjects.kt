// Stand-in for Yandex MapKit's map objects in com.yandex.mapkit.map (MapKit is not served): the collection of
// placemarks and polylines on a Map, each keeping what the code sets (geometry, icon and style, colours and widths;
// user data, z-index, visibility and tap listeners are in MapObject.java), drawn by MapView in z-index order.
package com.yandex.mapkit.map

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polyline
import com.yandex.runtime.image.ImageProvider

/**
 * Placemarks and polylines live in one flat list per collection, and every setter runs the shared
 * changed callback so the window redraws; drawing and hit tests skip hidden objects, drawing in
 * ascending and hit testing in descending z-index.
 */
fun interface MapObjectTapListener {
    fun onMapObjectTap(mapObject: MapObject, point: Point): Boolean
}

class IconStyle {
    internal var anchorPoint = PointF(0.5f, 0.5f)
    internal var flatIcon = false

    fun setAnchor(anchor: PointF): IconStyle {
        anchorPoint = anchor
        return this
    }

    /**
     * The flat flag is kept but unused: icons are always drawn upright, where MapKit lays a flat
     * icon on the map so it turns with it.
     */
    fun setFlat(flat: Boolean): IconStyle {
        flatIcon = flat
        return this
    }
}

class MapObjectCollection internal constructor(changed: Runnable) : MapObject(changed) {
    private val children = ArrayList<MapObject>()

    fun addPlacemark(point: Point): PlacemarkMapObject = add(PlacemarkMapObject(point, changed))

    fun addPolyline(polyline: Polyline): PolylineMapObject = add(PolylineMapObject(polyline, changed))

    fun remove(mapObject: MapObject) {
        if (children.remove(mapObject)) changed.run()
    }

    fun clear() {
        children.clear()
        changed.run()
    }

    private fun <T : MapObject> add(mapObject: T): T {
        children.add(mapObject)
        changed.run()
        return mapObject
    }

    internal fun placemarksAt(window: MapWindow, x: Float, y: Float): List<PlacemarkMapObject> =
        children.filterIsInstance<PlacemarkMapObject>()
            .filter { isVisible && it.isVisible && it.iconBounds(window)?.contains(x, y) == true }
            .sortedByDescending { it.zIndex }

    internal fun polylines(): List<PolylineMapObject> =
        children.filterIsInstance<PolylineMapObject>().filter { isVisible && it.isVisible }

    internal fun draw(canvas: Canvas, window: MapWindow, paint: Paint) {
        if (!isVisible) return
        for (child in children.filter { it.isVisible }.sortedBy { it.zIndex }) {
            when (child) {
                is PlacemarkMapObject -> child.draw(canvas, window)
                is PolylineMapObject -> child.draw(canvas, window, paint)
            }
        }
    }
}

class PlacemarkMapObject internal constructor(geometry: Point, changed: Runnable) : MapObject(changed) {
    private var icon: ImageProvider? = null
    private var iconStyle = IconStyle()

    var geometry = geometry
        set(value) {
            field = value
            changed.run()
        }

    fun setIcon(image: ImageProvider) {
        icon = image
        changed.run()
    }

    fun setIconStyle(style: IconStyle) {
        iconStyle = style
        changed.run()
    }

    /** Where the icon lies on the window: its anchor (fractions of its size) on the placemark's point. */
    internal fun iconBounds(window: MapWindow): RectF? {
        val bitmap = icon?.image ?: return null
        val at = window.worldToScreen(geometry) ?: return null
        val left = at.x - iconStyle.anchorPoint.x * bitmap.width
        val top = at.y - iconStyle.anchorPoint.y * bitmap.height
        return RectF(left, top, left + bitmap.width, top + bitmap.height)
    }

    internal fun draw(canvas: Canvas, window: MapWindow) {
        val bounds = iconBounds(window) ?: return
        canvas.drawBitmap(icon!!.image, bounds.left, bounds.top, null)
    }
}

class PolylineMapObject internal constructor(geometry: Polyline, changed: Runnable) : MapObject(changed) {
    private var stroke = Color.BLUE
    private var outline = Color.TRANSPARENT

    var geometry = geometry
        set(value) {
            field = value
            changed.run()
        }
    var strokeWidth = 5f
        set(value) {
            field = value
            changed.run()
        }
    var outlineWidth = 0f
        set(value) {
            field = value
            changed.run()
        }
    /**
     * Kept but unused: segments are drawn straight on screen, where MapKit draws a geodesic
     * polyline along great circles.
     */
    var isGeodesic = false

    fun setStrokeColor(color: Int) {
        stroke = color
        changed.run()
    }

    fun setOutlineColor(color: Int) {
        outline = color
        changed.run()
    }

    internal fun draw(canvas: Canvas, window: MapWindow, paint: Paint) {
        val path = Path()
        geometry.points.forEachIndexed { i, point ->
            val at = window.worldToScreen(point) ?: return@forEachIndexed
            if (i == 0) path.moveTo(at.x, at.y) else path.lineTo(at.x, at.y)
        }
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        if (outlineWidth > 0f) {
            paint.color = outline
            paint.strokeWidth = strokeWidth + 2 * outlineWidth
            canvas.drawPath(path, paint)
        }
        paint.color = stroke
        paint.strokeWidth = strokeWidth
        canvas.drawPath(path, paint)
    }
}
