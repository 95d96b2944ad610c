/*
 * Declares the map calls that the map screens make, whichever engine is underneath. Listeners set
 * as properties receive readiness, clicks, long clicks, camera changes, gesture moves and marker
 * taps. The methods move the camera, set zoom limits and padding, show or hide layers and
 * geofences, and create, add, move and remove unit, cluster, user and event markers. Only
 * calculateDistance, showTraffic and cancelAsyncCacheInit have default bodies, and the last two do
 * nothing unless an engine overrides them.
 */
package com.jalberix.wialon.presentation.map.base

import android.graphics.Bitmap
import android.graphics.Point
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.map.base.entities.GeoRect
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.map.base.entities.Position as MapPosition

// A map engine (Google, Yandex or VTM) as the map screens use it
interface AppMap {
    var onMapReadyListener: OnMapReadyListener?
    var onMapClickListener: OnMapClickListener?
    var onMapLongClickListener: OnMapLongClickListener?
    var onMapUpdateListener: OnMapUpdateListener?
    var onCameraChangeListener: OnCameraChangeListener?
    var onMapMovedByGestureListener: OnMapMovedByGestureListener?
    var onMarkerClickListener: OnMarkerClickListener?

    var mapEnable: Boolean
    val cameraPosition: MapCameraPosition
    val minZoomLevel: Float
    val maxZoomLevel: Float

    fun getZoom(): Float
    fun getVisibleRegion(): GeoRect
    fun getLatLngBounds(): GeoRect

    // Distance in meters between two points
    fun calculateDistance(startPoint: Position, endPoint: Position): Float {
        // A one-element array asks distanceBetween only for the distance, which it writes into
        // element 0. A longer array would also receive the initial and final bearings.
        val result = FloatArray(1)
        android.location.Location.distanceBetween(startPoint.latitude, startPoint.longitude,
            endPoint.latitude, endPoint.longitude, result)
        return result[0]
    }

    fun changeCameraPositionBearing(bearing: Float)
    fun setMapCameraPosition(mapCameraPosition: MapCameraPosition)
    /**
     * Empty by default, so an engine without a traffic layer simply ignores the call.
     */
    fun showTraffic(value: Boolean) {}
    fun showGeoFences(baseUrl: String, sessionId: String)
    fun hideGeoFences()
    fun updateGeoFencesLayer(baseUrl: String, sid: String)
    fun initMapLayer(mapLayer: MapLayers.Layers, baseUrl: String, sessionId: String, userId: Long, clear: Boolean)
    /**
     * Does nothing by default, for engines that have no asynchronous cache set-up to stop.
     */
    fun cancelAsyncCacheInit() {}
    fun setMinMaxZoom(minZoom: Int, maxZoom: Int)
    fun setMapPadding(l: Int, t: Int, r: Int, b: Int, isNeedCenter: Boolean)
    fun setShowUnitsName(show: Boolean)
    fun zoomIn()
    fun zoomOut()

    fun centerOnGreenwich()
    fun centerOnZero()
    fun centerOn(geoRect: GeoRect, padding: Int)
    fun centerOnUnitMarker(unitMarker: UnitMarker, withZoom: Boolean)
    fun centerOnUnitMarkers(unitMarkers: List<UnitMarker>)
    fun centerOnUserMarker(marker: UnitMarker, withZoom: Boolean)
    fun centerOnEventMarker(eventMarker: EventMarker)

    fun createUnitMarker(unit: UnitModel, isActive: Boolean): UnitMarker
    fun createClusterMarker(lat: Double, longitude: Double): UnitMarker
    fun createUserMarker(currentLocation: Location, myLocationBitmap: Bitmap): UnitMarker
    fun addUnitMarker(unitMarker: UnitMarker, bitmapDescriptor: Bitmap)
    fun moveUnitMarker(unitMarkerFrom: UnitMarker, position: Pair<Double, Double>)
    fun removeUnitMarker(unitMarker: UnitMarker)
    fun updateUserPosition(myLocationMarker: UnitMarker, currentLocation: Location): UnitMarker

    fun createEventMarker(event: UnitEvent): EventMarker
    fun addEventMarker(eventMarker: EventMarker)
    fun removeEventMarker(eventMarker: EventMarker)

    /**
     * Both conversions return nullable values, so callers must handle a point that cannot be
     * converted.
     */
    fun toScreenLocation(latitude: Double, longitude: Double): Point?
    fun fromScreenLocation(x: Float, y: Float): MapPosition?
}
