// Stand-in for Yandex MapKit's com.yandex.mapkit.mapview.MapView (MapKit is not served): a View showing, inside its
// padding, a plain fill where the base map would be (no tiles) and its MapWindow's map objects, where a drag moves
// the camera, a double tap zooms in, and taps and long taps go to the tapped placemark's tap listeners or the map's
// input listeners.
package com.yandex.mapkit.mapview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.ScreenRect
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateSource
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapWindow

/**
 * Touches are shifted by the padding into window coordinates and passed to a gesture detector; a
 * drag sends unfinished camera updates, then one finished update at the same position when the
 * finger lifts, and a double tap zooms in by one level.
 */
class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    val mapWindow = MapWindow(this)
    val map: Map get() = mapWindow.map
    var isStarted = false
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var scrolled = false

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
            if (!map.isZoomGesturesEnabled) return false
            val camera = map.cameraPosition
            map.moveCamera(CameraPosition(camera.target, camera.zoom + 1, camera.azimuth, camera.tilt), CameraUpdateSource.GESTURES, true)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (!map.isScrollGesturesEnabled) return false
            val camera = map.cameraPosition
            val target = mapWindow.worldToScreen(camera.target) ?: return false
            val moved = mapWindow.screenToWorld(ScreenPoint(target.x + distanceX, target.y + distanceY)) ?: return false
            map.moveCamera(CameraPosition(moved, camera.zoom, camera.azimuth, camera.tilt), CameraUpdateSource.GESTURES, false)
            scrolled = true
            return true
        }
    })

    fun onStart() {
        isStarted = true
        invalidate()
    }

    fun onStop() {
        isStarted = false
    }

    fun setFocusRect(focusRect: ScreenRect) {
        mapWindow.focusRect = focusRect
        invalidate()
    }

    fun width(): Int = mapWindow.width()

    fun height(): Int = mapWindow.height()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        event.offsetLocation(-paddingLeft.toFloat(), -paddingTop.toFloat())
        val handled = gestures.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP && scrolled) {
            scrolled = false
            map.moveCamera(map.cameraPosition, CameraUpdateSource.GESTURES, true)
        }
        return handled
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.clipRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        canvas.drawColor(0xFFF2EFE9.toInt())
        if (isStarted) map.mapObjects.draw(canvas, mapWindow, paint)
        canvas.restore()
    }
}
