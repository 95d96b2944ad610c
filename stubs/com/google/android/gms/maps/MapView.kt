// Stand-in for the Maps SDK's (play-services-maps, which needs Google Play services) MapView and
// OnMapReadyCallback in com.google.android.gms.maps: a View holding a GoogleMap, handed to getMapAsync's callbacks
// on the main looper once the view is created. It draws a plain fill (no base map, tiles or overlays); a drag moves
// the camera, a double tap zooms in, and taps and long taps go to the map's markers and listeners.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import kotlin.math.roundToInt

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val map = GoogleMap(this)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val waiting = ArrayList<OnMapReadyCallback>()
    private var created = false

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            map.tap(e.x, e.y)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            map.longTap(e.x, e.y)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (!map.uiSettings.isZoomGesturesEnabled) return false
            val camera = map.cameraPosition
            map.move(CameraPosition(camera.target, camera.zoom + 1, camera.tilt, camera.bearing), GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (!map.uiSettings.isScrollGesturesEnabled) return false
            val camera = map.cameraPosition
            val projection = map.projection
            val target = projection.toScreenLocation(camera.target)
            val moved = projection.fromScreenLocation(Point((target.x + distanceX).roundToInt(), (target.y + distanceY).roundToInt()))
            map.move(CameraPosition(moved, camera.zoom, camera.tilt, camera.bearing), GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
            return true
        }
    })

    fun onCreate(savedInstanceState: Bundle?) {
        created = true
        waiting.forEach { ready(it) }
        waiting.clear()
    }

    /** Nothing to resume: the stand-in has no renderer or tile loading. */
    fun onResume() {
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        if (created) ready(callback) else waiting.add(callback)
    }

    private fun ready(callback: OnMapReadyCallback) {
        mainHandler.post { callback.onMapReady(map) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = isEnabled && gestures.onTouchEvent(event)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(FILL)
    }

    private companion object {
        val FILL = Color.rgb(0xE8, 0xE8, 0xE0)
    }
}
