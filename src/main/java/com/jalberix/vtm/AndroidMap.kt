/*
 * Connects the VTM map engine to a TextureMapView. Redraw requests are merged into one Runnable
 * posted to the view, which prepares the frame and asks the view to render. The lock guards the
 * three flags. While paused, requests are dropped until pause(false) asks for a fresh redraw.
 */
package com.jalberix.vtm

import org.oscim.core.MapPosition
import org.oscim.map.Map

// The VTM map of a TextureMapView: its size is the view's, frames are prepared on the UI thread and drawn by the view
class AndroidMap(private val mapView: TextureMapView) : Map() {
    private val lock = Any()
    /**
     * True while a redraw is posted but not yet run, so further requests post nothing more.
     */
    private var waitRedraw = false
    private var renderRequest = false
    private var pausing = false

    private val redraw = Runnable {
        // Cleared before preparing the frame, so a request made during preparation posts a new
        // redraw.
        synchronized(lock) { waitRedraw = false }
        prepareFrame()
        mapView.requestRender()
    }

    override fun getWidth(): Int = mapView.width

    override fun getHeight(): Int = mapView.height

    override fun getScreenWidth(): Int = mapView.resources.displayMetrics.widthPixels

    override fun getScreenHeight(): Int = mapView.resources.displayMetrics.heightPixels

    override fun updateMap() = updateMap(true)

    override fun updateMap(redrawNeeded: Boolean) {
        synchronized(lock) {
            if (pausing) return
            if (redrawNeeded) renderRequest = true
            if (!waitRedraw) {
                waitRedraw = true
                mapView.post(redraw)
            }
        }
    }

    override fun render() {
        if (!pausing) updateMap(true)
    }

    override fun post(action: Runnable): Boolean = mapView.post(action)

    override fun postDelayed(action: Runnable, delay: Long): Boolean = mapView.postDelayed(action, delay)

    override fun beginFrame() {}

    override fun doneFrame(animate: Boolean) {
        synchronized(lock) {
            // An animated frame, or a request that came in meanwhile, schedules the next frame.
            if (animate || renderRequest) {
                renderRequest = false
                updateMap(false)
            }
        }
    }

    fun pause(pause: Boolean) {
        synchronized(lock) { pausing = pause }
        if (!pause) updateMap(true)
    }

    // Centers the map on a point at the given zoom level
    fun setCenter(latitude: Double, longitude: Double, zoomLevel: Int) {
        val position = MapPosition()
        // Starts from the current position so that its other fields keep their values.
        viewport().getMapPosition(position)
        position.setPosition(latitude, longitude)
        position.setZoomLevel(zoomLevel)
        setMapPosition(position)
    }
}
