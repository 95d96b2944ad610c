// Stand-in for Yandex MapKit's com.yandex.mapkit.map.Map and its camera types (MapKit is not served): the map of a
// MapWindow, which keeps its camera, listeners, tile layers and map objects. Camera moves take effect at once
// (animations are not played) and are reported to the camera listeners.
package com.yandex.mapkit.map

import com.yandex.mapkit.Animation
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.geo.Projection
import com.yandex.mapkit.geometry.geo.XYPoint
import com.yandex.mapkit.layers.Layer
import com.yandex.mapkit.layers.LayerOptions
import com.yandex.mapkit.logo.Logo
import com.yandex.mapkit.resource_url_provider.ResourceUrlProvider
import com.yandex.mapkit.tiles.UrlProvider
import kotlin.math.log2
import kotlin.math.min

/**
 * Every camera change goes through moveCamera, which clamps the zoom, wraps the azimuth into 0 to
 * 360 (-30 becomes 330), redraws the window and notifies a copy of the listener list; a tap goes
 * first to the topmost placemark under it and reaches the input listeners only if none handles it.
 */
class CameraPosition(val target: Point, val zoom: Float, val azimuth: Float, val tilt: Float)

enum class CameraUpdateSource { GESTURES, APPLICATION }

interface CameraListener {
    fun onCameraPositionChanged(map: Map, cameraPosition: CameraPosition, cameraUpdateSource: CameraUpdateSource, finished: Boolean)
}

interface InputListener {
    fun onMapTap(map: Map, point: Point)

    fun onMapLongTap(map: Map, point: Point)
}

class VisibleRegion(val topLeft: Point, val topRight: Point, val bottomLeft: Point, val bottomRight: Point)

class Map internal constructor(private val window: MapWindow) {

    fun interface CameraCallback {
        fun onMoveFinished(completed: Boolean)
    }

    private val cameraListeners = ArrayList<CameraListener>()
    private val inputListeners = ArrayList<InputListener>()
    internal val layers = ArrayList<Layer>()

    val mapObjects = MapObjectCollection { window.invalidate() }
    val logo = Logo()
    val minZoom = 0f
    val maxZoom = 21f
    var isZoomGesturesEnabled = true
    var isScrollGesturesEnabled = true
    var cameraPosition = CameraPosition(Point(0.0, 0.0), 0f, 0f, 0f)
        private set

    val visibleRegion: VisibleRegion
        get() {
            val w = window.width().toFloat()
            val h = window.height().toFloat()
            return VisibleRegion(
                window.screenToWorld(ScreenPoint(0f, 0f))!!, window.screenToWorld(ScreenPoint(w, 0f))!!,
                window.screenToWorld(ScreenPoint(0f, h))!!, window.screenToWorld(ScreenPoint(w, h))!!
            )
        }

    fun addCameraListener(listener: CameraListener) {
        if (listener !in cameraListeners) cameraListeners.add(listener)
    }

    fun removeCameraListener(listener: CameraListener) {
        cameraListeners.remove(listener)
    }

    fun addInputListener(listener: InputListener) {
        if (listener !in inputListeners) inputListeners.add(listener)
    }

    fun removeInputListener(listener: InputListener) {
        inputListeners.remove(listener)
    }

    fun move(position: CameraPosition) {
        moveCamera(position, CameraUpdateSource.APPLICATION, true)
    }

    /**
     * The animation is ignored: the camera jumps at once and the callback gets true right away,
     * where MapKit plays the animation and reports when it ends.
     */
    fun move(position: CameraPosition, animation: Animation, cameraCallback: CameraCallback?) {
        move(position)
        cameraCallback?.onMoveFinished(true)
    }

    /** The camera that shows the whole box in the focus rect (or the whole window), facing north. */
    fun cameraPosition(boundingBox: BoundingBox): CameraPosition {
        val projection = window.projection
        val sw = projection.worldToXY(boundingBox.southWest, 0.0)
        val ne = projection.worldToXY(boundingBox.northEast, 0.0)
        val target = projection.xyToWorld(XYPoint((sw.x + ne.x) / 2, (sw.y + ne.y) / 2), 0.0)
        val zoom = min(log2(window.focusWidth() / (ne.x - sw.x)), log2(window.focusHeight() / (sw.y - ne.y))).toFloat()
        return CameraPosition(target, if (zoom.isNaN()) maxZoom else zoom.coerceIn(minZoom, maxZoom), 0f, 0f)
    }

    /**
     * Layers are only kept in a list; no tiles are fetched or drawn.
     */
    fun addLayer(
        layerId: String,
        contentType: String,
        layerOptions: LayerOptions,
        urlProvider: UrlProvider,
        resourceUrlProvider: ResourceUrlProvider,
        projection: Projection
    ): Layer {
        val layer = Layer(layerId, contentType, layerOptions, urlProvider, resourceUrlProvider, projection) { layers.remove(it) }
        layers.add(layer)
        return layer
    }

    internal fun moveCamera(position: CameraPosition, source: CameraUpdateSource, finished: Boolean) {
        cameraPosition = CameraPosition(
            position.target, position.zoom.coerceIn(minZoom, maxZoom), (position.azimuth % 360f + 360f) % 360f, position.tilt
        )
        window.invalidate()
        for (listener in cameraListeners.toList()) listener.onCameraPositionChanged(this, cameraPosition, source, finished)
    }

    /** A tap at a point of the window: the placemarks under it, topmost first, then the input listeners. */
    internal fun tap(x: Float, y: Float) {
        val point = window.screenToWorld(ScreenPoint(x, y)) ?: return
        for (placemark in mapObjects.placemarksAt(window, x, y)) {
            if (placemark.tap(point)) return
        }
        for (listener in inputListeners.toList()) listener.onMapTap(this, point)
    }

    internal fun longTap(x: Float, y: Float) {
        val point = window.screenToWorld(ScreenPoint(x, y)) ?: return
        for (listener in inputListeners.toList()) listener.onMapLongTap(this, point)
    }
}
