/*
 * Runs once the Google map is ready. It stores the map in the controller, turns off the toolbar,
 * compass, zoom buttons and tilt gestures, and sends map events to the controller's listeners.
 * Camera idle raises a map update only when the zoom has changed since the last update. The
 * controller is flagged ready before its ready listener is called.
 */
package com.jalberix.wialon.presentation.map.base.google

import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

// Binds a ready Google map to its controller: gestures, camera moves and marker taps go to the controller's listeners
class InitMapCallback(private val controller: GoogleMapController, private val view: View?) : OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        controller.googleMap = map
        map.uiSettings.isMapToolbarEnabled = false
        map.uiSettings.isCompassEnabled = false
        map.uiSettings.isZoomControlsEnabled = false
        map.uiSettings.isTiltGesturesEnabled = false
        // Assigning the property to itself runs its setter again, now that googleMap is set.
        controller.mapEnable = controller.mapEnable

        map.setOnMarkerClickListener {
            controller.onMarkerClick(it)
            // Returning true consumes the tap, so the map skips its default marker behaviour of
            // centring the camera and opening an info window.
            true
        }
        map.setOnMapClickListener { controller.onMapClickListener?.onMapClick() }
        map.setOnMapLongClickListener {
            // The zoom is truncated to an integer level.
            controller.onMapLongClickListener?.onMapLongClick(it.latitude, it.longitude, map.cameraPosition.zoom.toInt())
        }
        map.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                controller.onMapMovedByGestureListener?.onMapMovedByGesture()
            }
        }
        map.setOnCameraMoveListener {
            val position = map.cameraPosition
            controller.onCameraChangeListener?.onCameraChangeListener(position.target.latitude, position.target.longitude,
                position.zoom, position.bearing)
        }
        map.setOnCameraIdleListener {
            val zoom = map.cameraPosition.zoom
            // Compares exact float values, so any zoom change triggers an update and a pan at the
            // same zoom does not.
            if (zoom != controller.lastZoom) {
                controller.lastZoom = zoom
                controller.onMapUpdateListener?.onMapUpdate()
            }
        }

        controller.isReady = true
        // the ready call waits for the layout so that padding and bounds use the measured view
        if (view != null) view.post { controller.onMapReadyListener?.onMapReady() }
        else controller.onMapReadyListener?.onMapReady()
    }
}
