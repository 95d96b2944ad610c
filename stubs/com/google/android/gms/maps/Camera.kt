// Stand-in for the Maps SDK's (play-services-maps, which needs Google Play services) CameraUpdate and
// CameraUpdateFactory in com.google.android.gms.maps: each update gives the camera it leads to from a map's camera.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class CameraUpdate internal constructor(internal val position: (GoogleMap) -> CameraPosition)

object CameraUpdateFactory {

    @JvmStatic
    fun newCameraPosition(cameraPosition: CameraPosition) = CameraUpdate { cameraPosition }

    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate { it.cameraPosition.let { c -> CameraPosition(latLng, c.zoom, c.tilt, c.bearing) } }

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { it.cameraPosition.let { c -> CameraPosition(latLng, zoom, c.tilt, c.bearing) } }

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { it.cameraPosition(bounds, padding) }

    @JvmStatic
    fun zoomTo(zoom: Float) = CameraUpdate { it.cameraPosition.let { c -> CameraPosition(c.target, zoom, c.tilt, c.bearing) } }

    @JvmStatic
    fun zoomIn() = CameraUpdate { it.cameraPosition.let { c -> CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing) } }

    @JvmStatic
    fun zoomOut() = CameraUpdate { it.cameraPosition.let { c -> CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing) } }
}
