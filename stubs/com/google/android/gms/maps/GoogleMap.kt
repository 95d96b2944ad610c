// Stand-in for the Maps SDK's (play-services-maps, which needs Google Play services) GoogleMap and UiSettings in
// com.google.android.gms.maps: the map of a MapView, which keeps its camera, type, zoom preferences, padding,
// listeners, markers, polylines and tile overlays. Camera moves take effect at once (animations are not played);
// the camera listeners hear of each move on the main looper after it (started, moving, idle).
package com.google.android.gms.maps

import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import kotlin.math.log2
import kotlin.math.min

class UiSettings internal constructor() {
    var isMapToolbarEnabled = true
    var isCompassEnabled = true
    var isZoomControlsEnabled = false
    var isTiltGesturesEnabled = true
    var isScrollGesturesEnabled = true
    internal var isZoomGesturesEnabled = true

    fun setZoomGesturesEnabled(enabled: Boolean) {
        isZoomGesturesEnabled = enabled
    }
}

class GoogleMap internal constructor(private val view: View) {

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnMapClickListener {
        fun onMapClick(point: LatLng)
    }

    fun interface OnMapLongClickListener {
        fun onMapLongClick(point: LatLng)
    }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        companion object {
            const val REASON_GESTURE = 1
        }
    }

    fun interface OnCameraMoveListener {
        fun onCameraMove()
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    interface CancelableCallback {
        fun onFinish()

        fun onCancel()
    }

    companion object {
        const val MAP_TYPE_NONE = 0
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_TERRAIN = 3
        const val MAP_TYPE_HYBRID = 4
        internal const val REASON_APPLICATION = 3
    }

    internal val markers = ArrayList<Marker>()
    internal val polylines = ArrayList<Polyline>()
    internal val tileOverlays = ArrayList<TileOverlay>()
    private val padding = Rect()
    private val handler = Handler(Looper.getMainLooper())
    private var minZoomPreference = 0f
    private var maxZoomPreference = 21f
    private var markerClickListener: OnMarkerClickListener? = null
    private var mapClickListener: OnMapClickListener? = null
    private var mapLongClickListener: OnMapLongClickListener? = null
    private var cameraMoveStartedListener: OnCameraMoveStartedListener? = null
    private var cameraMoveListener: OnCameraMoveListener? = null
    private var cameraIdleListener: OnCameraIdleListener? = null

    val uiSettings = UiSettings()
    val minZoomLevel = 0f
    /**
     * This is fixed at 21 here, whereas the Maps SDK's maximum zoom level depends on the camera
     * position and map type.
     */
    val maxZoomLevel = 21f
    var mapType = MAP_TYPE_NORMAL
    var isTrafficEnabled = false
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)
        private set
    val projection: Projection get() = Projection(cameraPosition, view.width, view.height, padding)

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        mapClickListener = listener
    }

    fun setOnMapLongClickListener(listener: OnMapLongClickListener?) {
        mapLongClickListener = listener
    }

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) {
        cameraMoveStartedListener = listener
    }

    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) {
        cameraMoveListener = listener
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    fun addMarker(options: MarkerOptions) = Marker(options, this).also { markers.add(it) }

    fun addPolyline(options: PolylineOptions) = Polyline(options, this).also { polylines.add(it) }

    fun addTileOverlay(options: TileOverlayOptions) = TileOverlay(options, this).also { tileOverlays.add(it) }

    fun clear() {
        markers.clear()
        polylines.clear()
        tileOverlays.clear()
    }

    fun setMinZoomPreference(zoom: Float) {
        minZoomPreference = zoom
    }

    fun setMaxZoomPreference(zoom: Float) {
        maxZoomPreference = zoom
    }

    /** The space the map leaves at its edges: the camera target sits at the centre of the rest. */
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding.set(left, top, right, bottom)
    }

    fun moveCamera(update: CameraUpdate) {
        move(update.position(this), REASON_APPLICATION)
    }

    fun animateCamera(update: CameraUpdate) {
        moveCamera(update)
    }

    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) {
        moveCamera(update)
        // onFinish runs at once, before this method returns. The Maps SDK instead calls it on the
        // main thread when the animation completes.
        callback?.onFinish()
    }

    internal fun move(position: CameraPosition, reason: Int) {
        val zoom = position.zoom.coerceAtMost(min(maxZoomLevel, maxZoomPreference)).coerceAtLeast(maxOf(minZoomLevel, minZoomPreference))
        cameraPosition = CameraPosition(position.target, zoom, position.tilt, (position.bearing % 360f + 360f) % 360f)
        handler.post {
            cameraMoveStartedListener?.onCameraMoveStarted(reason)
            cameraMoveListener?.onCameraMove()
            cameraIdleListener?.onCameraIdle()
        }
    }

    /** The camera that shows the whole of [bounds], [padding] pixels inside the map's padding, facing north. */
    internal fun cameraPosition(bounds: LatLngBounds, padding: Int): CameraPosition {
        val west = Mercator.x(bounds.southwest.longitude, 256.0)
        val east = Mercator.x(bounds.northeast.longitude, 256.0)
        val south = Mercator.y(bounds.southwest.latitude, 256.0)
        val north = Mercator.y(bounds.northeast.latitude, 256.0)
        val width = view.width - this.padding.left - this.padding.right - 2.0 * padding
        val height = view.height - this.padding.top - this.padding.bottom - 2.0 * padding
        val zoom = min(log2(width / (east - west)), log2(height / (south - north))).toFloat()
        val target = LatLng(Mercator.latitude((south + north) / 2, 256.0), Mercator.longitude((west + east) / 2, 256.0))
        // A map not yet laid out has zero or negative room, which gives NaN and so the maximum
        // zoom. The Maps SDK throws IllegalStateException for a bounds update before layout
        // instead.
        return CameraPosition(target, if (zoom.isNaN()) maxZoomLevel else zoom, 0f, 0f)
    }

    /** A tap at a point of the view goes to the topmost visible marker whose icon is under it, or else to the map. */
    internal fun tap(x: Float, y: Float) {
        val projection = projection
        // A marker without a bitmap icon has no bounds here and cannot be tapped. The Maps SDK
        // also hit-tests markers that use the default icon.
        val marker = markers.filter { it.isVisible && iconBounds(it, projection)?.contains(x, y) == true }.maxByOrNull { it.zIndex }
        // The listener's Boolean result is ignored. In the Maps SDK, a false result or a missing
        // listener moves the camera to the marker and opens its info window.
        if (marker != null) markerClickListener?.onMarkerClick(marker)
        else mapClickListener?.onMapClick(projection.fromScreenLocation(Point(x.toInt(), y.toInt())))
    }

    internal fun longTap(x: Float, y: Float) {
        mapLongClickListener?.onMapLongClick(projection.fromScreenLocation(Point(x.toInt(), y.toInt())))
    }

    /** Where a marker's icon lies on the view: its anchor (fractions of its size) on the marker's position. */
    private fun iconBounds(marker: Marker, projection: Projection): RectF? {
        val bitmap = marker.icon?.bitmap ?: return null
        val at = projection.toScreenLocation(marker.position)
        val left = at.x - marker.anchorU * bitmap.width
        val top = at.y - marker.anchorV * bitmap.height
        return RectF(left, top, left + bitmap.width, top + bitmap.height)
    }
}
