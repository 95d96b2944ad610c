/*
 * Implements the app's AppMap interface on top of Yandex MapKit inside a Conductor controller. It
 * inflates a MapView, starts and stops MapKit with the view and activity lifecycle, and turns
 * app-level requests into MapKit calls: camera moves, zoom limits, unit, user and event markers, a
 * geofence tile layer and traffic. The placemarks and polylines it creates are handed back inside
 * UnitMarker and EventMarker holders, whose data, text, startMarker, endMarker and route fields
 * are later used to move or remove them. A camera listener clamps zoom to the stored limits and
 * forwards camera changes, and an input listener forwards taps and long taps. Most methods
 * dereference mapView with !!, so they must run between onCreateView and onDestroyView.
 */
package com.jalberix.wialon.presentation.map.base.yandex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.main.units.history.createEventIconBitmap
import com.jalberix.wialon.presentation.map.base.AppMap
import com.jalberix.wialon.presentation.map.base.MapLayers
import com.jalberix.wialon.presentation.map.base.OnCameraChangeListener
import com.jalberix.wialon.presentation.map.base.OnMapClickListener
import com.jalberix.wialon.presentation.map.base.OnMapLongClickListener
import com.jalberix.wialon.presentation.map.base.OnMapMovedByGestureListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.OnMapUpdateListener
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.map.base.entities.EventMarkerData
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.map.base.entities.GeoRect
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.getColorFromResource
import com.jalberix.wialon.presentation.support.textAsBitmap
import com.jalberix.wialon.presentation.support.vectorDrawableToBitmap
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.ScreenRect
import com.yandex.mapkit.geometry.BoundingBoxHelper
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polyline
import com.yandex.mapkit.geometry.geo.Projection
import com.yandex.mapkit.geometry.geo.Projections
import com.yandex.mapkit.layers.Layer
import com.yandex.mapkit.layers.LayerOptions
import com.yandex.mapkit.logo.Alignment
import com.yandex.mapkit.logo.HorizontalAlignment
import com.yandex.mapkit.logo.VerticalAlignment
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateSource
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolylineMapObject
import com.yandex.mapkit.map.VisibleRegion
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.resource_url_provider.DefaultUrlProvider
import com.yandex.mapkit.tiles.UrlProvider
import com.yandex.mapkit.traffic.TrafficLayer
import com.yandex.runtime.image.ImageProvider

class YandexMapController : Controller(), AppMap {

    /**
     * Companion members are shared by every instance of this controller and outlive any single
     * view, so the traffic layer, zoom limits and geofence layer persist across view recreation.
     */
    companion object {
        var trafficLayer: TrafficLayer? = null
        private var minZoom: Int? = null
        private var maxZoom: Int? = null
        private var geoFencesTileOverlay: Layer? = null
        /**
         * Active unit placemarks get z-index 27 and other unit placemarks 26, so active ones draw
         * on top; LINE_Z_INDEX has the same value as the active marker index.
         */
        const val ACTIVE_MARKER_Z_INDEX = 27.0f
        const val MARKER_Z_INDEX = 26.0f
        const val LINE_Z_INDEX = 27.0f

    }

    /**
     * When set to true before the posted callback in initMap runs, onMapReady is not delivered.
     */
    var alreadyReady = false
    /**
     * Read only inside addUnitMarker, so changing it does not add or remove name labels already on
     * the map.
     */
    private var isUseUnitName: Boolean = false

    private var mapView: MapView? = null
    /**
     * Top inset stored by setMapPadding and added to the top edge of every focus rect, so fitted
     * content stays below that inset.
     */
    private var topPadding = 0

    override var onMarkerClickListener: OnMarkerClickListener? = null
    override var onCameraChangeListener: OnCameraChangeListener? = null
    override var onMapReadyListener: OnMapReadyListener? = null
    override var onMapUpdateListener: OnMapUpdateListener? = null
    override var onMapLongClickListener: OnMapLongClickListener? = null
    override var onMapClickListener: OnMapClickListener? = null
    override var onMapMovedByGestureListener: OnMapMovedByGestureListener? = null

    /**
     * Replaced on every showGeoFences call with a new GeoFenceTileProvider for the given base URL
     * and session.
     */
    private var urlProvider: UrlProvider? = null
    private val resourceUrlProvider = DefaultUrlProvider()

    /**
     * Spherical Mercator projection passed to the geofence layer when it is added.
     */
    private var projection: Projection = Projections.createSphericalMercator()

    /**
     * Zoom gestures, scroll gestures and view clickability are toggled together; a value set while
     * there is no view is stored but only applied when the setter runs again.
     */
    override var mapEnable: Boolean = true
        set(value) {
            field = value
            mapView?.map?.isZoomGesturesEnabled = value
            mapView?.map?.isScrollGesturesEnabled = value
            mapView?.isClickable = value
        }

    /**
     * Order matters: mapView must be found before the traffic layer is created from its mapWindow,
     * and initMap registers the listeners before MapKit and the view are started.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_yandex_map, container, false)
        mapView = view.findViewById<MapView>(R.id.mapView)
        trafficLayer = MapKitFactory.getInstance().createTrafficLayer(mapView!!.mapWindow)
        initMap(view)
        MapKitFactory.getInstance().onStart()
        mapView!!.onStart()
        return view
    }

    /**
     * Restarts MapKit and the view when the host activity starts again; pairs with
     * onActivityStopped.
     */
    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        MapKitFactory.getInstance().onStart()
        mapView!!.onStart()
    }

    /**
     * Both listeners are detached and every map object is removed before the view and MapKit are
     * stopped, so nothing registered by this controller remains on the map once its view is gone.
     */
    override fun onDestroyView(view: View) {
        mapView?.map?.removeCameraListener(cameraListener)
        mapView?.map?.removeInputListener(inputListener)
        mapView?.map?.mapObjects?.clear()
        mapView?.onStop()
        MapKitFactory.getInstance().onStop()
        super.onDestroyView(view)
    }

    override fun onActivityStopped(activity: Activity) {
        mapView!!.onStop()
        MapKitFactory.getInstance().onStop()
        super.onActivityStopped(activity)
    }

    /**
     * Builds a new MapCameraPosition on each read; with no view or map its fields keep the
     * defaults of the MapCameraPosition constructor. Tilt is not copied.
     */
    override val cameraPosition: MapCameraPosition
        get() {
            val position = MapCameraPosition()
            mapView?.map?.cameraPosition?.let {
                position.latitude = it.target.latitude
                position.longitude = it.target.longitude
                position.bearing = it.azimuth
                position.zoom = it.zoom
            }
            return position
        }

    /**
     * Keeps target and zoom, applies the new bearing and resets tilt to 0, animating smoothly over
     * 0.3 s.
     */
    override fun changeCameraPositionBearing(bearing: Float) {
        mapView?.map?.cameraPosition?.let {
            val position = CameraPosition(it.target, it.zoom, bearing, 0.0f)
            mapView!!.map.move(position, Animation(Animation.Type.SMOOTH, 0.3f), null)
        }
    }

    /**
     * Puts the logo bottom-left, jumps to latitude 0, longitude 0 at zoom 3 and registers the
     * listeners. The ready callback is posted with a 10 ms delay, so a listener assigned after
     * onCreateView returns but within that delay still receives it.
     */
    private fun initMap(v: View) {
        mapView = v.findViewById<MapView?>(R.id.mapView)
        mapView?.map?.logo?.setAlignment(Alignment(HorizontalAlignment.LEFT, VerticalAlignment.BOTTOM))
        val position = CameraPosition(yandexPoint(0.0, 0.0), 3.0f, 0.0f, 0.0f)
        mapView?.map?.move(position, Animation(Animation.Type.SMOOTH, 0.0f), null)
        mapView?.map?.addCameraListener(cameraListener)
        mapView?.map?.addInputListener(inputListener)
        v.postDelayed(
            {
                if (!alreadyReady) {
                    onMapReadyListener?.onMapReady()
                }
            },
            10
        )
        // Runs right after setup, so the map starts with no objects; the posted ready callback
        // runs later.
        mapView?.map?.mapObjects?.clear()
    }


    /**
     * Returns the limit stored by setMinMaxZoom when present, otherwise the map's own limit; with
     * no stored limit and no view it throws.
     */
    override val minZoomLevel: Float
        get() = minZoom?.toFloat() ?: mapView!!.map.minZoom

    override val maxZoomLevel: Float
        get() = maxZoom?.toFloat() ?: mapView!!.map.maxZoom

    /**
     * An existing valid layer is cleared and removed first, so only one geofence layer is held.
     * Errors during removal are printed and the field is reset anyway. The new layer is cacheable,
     * typed image/png, takes its tile URLs from GeoFenceTileProvider, and is invalidated once
     * after being added.
     */
    override fun showGeoFences(baseUrl: String, sessionId: String) {
        if (geoFencesTileOverlay != null && geoFencesTileOverlay!!.isValid) {
            try {
                geoFencesTileOverlay!!.clear()
                geoFencesTileOverlay!!.remove()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            geoFencesTileOverlay = null
        }
        urlProvider = GeoFenceTileProvider(baseUrl, sessionId)
        val tileOverlayOptions = LayerOptions()
            .setCacheable(true)
        val map = mapView!!.map
        geoFencesTileOverlay = map.addLayer(
            "geofence", "image/png", tileOverlayOptions, urlProvider!!, resourceUrlProvider, projection
        )
        geoFencesTileOverlay?.invalidate("")
    }

    /**
     * A layer that is no longer valid is left in the field untouched.
     */
    override fun hideGeoFences() {
        if (geoFencesTileOverlay != null && geoFencesTileOverlay!!.isValid) {
            try {
                geoFencesTileOverlay!!.clear()
                geoFencesTileOverlay!!.remove()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            geoFencesTileOverlay = null
        }
    }

    /**
     * Only clears every object on the map, including unit and event placemarks added through this
     * controller.
     */
    override fun initMapLayer(
        mapLayer: MapLayers.Layers,
        baseUrl: String,
        sessionId: String,
        userId: Long,
        clear: Boolean
    ) {
        mapView?.map?.mapObjects?.clear()
    }

    /**
     * Stores the limits in the companion, then clamps the current camera at once without
     * animation. Example: limits 3..18 with the camera at zoom 19 move it to zoom 18. Later camera
     * changes are clamped by cameraListener.
     */
    override fun setMinMaxZoom(minZoom: Int, maxZoom: Int) {
        YandexMapController.minZoom = minZoom
        YandexMapController.maxZoom = maxZoom
        mapView?.map?.cameraPosition?.let {
            if (it.zoom > YandexMapController.maxZoom!!) {
                val position = CameraPosition(
                    it.target,
                    YandexMapController.maxZoom!!.toFloat(),
                    it.azimuth,
                    it.tilt
                )
                mapView!!.map.move(position)
            }
            if (it.zoom < YandexMapController.minZoom!!) {
                val position = CameraPosition(
                    it.target,
                    YandexMapController.minZoom!!.toFloat(),
                    it.azimuth,
                    it.tilt
                )
                mapView!!.map.move(position)
            }
        }
    }

    /**
     * Moves to a fixed point at zoom 4, keeping the current azimuth and tilt, with a 0.3 s
     * animation.
     */
    override fun centerOnGreenwich() {
        val cameraPosition = mapView!!.map.cameraPosition
        val position = CameraPosition(
            yandexPoint(51.4934, 0.0098),
            4f,
            cameraPosition.azimuth,
            cameraPosition.tilt
        )
        mapView?.map?.move(position, Animation(Animation.Type.SMOOTH, 0.3f), null)
    }

    /**
     * Resets to latitude 0, longitude 0 at zoom 3 with no azimuth or tilt, the same position
     * initMap sets.
     */
    override fun centerOnZero() {
        val position = CameraPosition(yandexPoint(0.0, 0.0), 3f, 0f, 0f)
        mapView?.map?.move(position, Animation(Animation.Type.SMOOTH, 0.3f), null)
    }

    override fun setShowUnitsName(show: Boolean) {
        isUseUnitName = show
    }

    override fun createUnitMarker(unit: UnitModel, isActive: Boolean) = UnitMarker.createMarker(unit)

    override fun createClusterMarker(lat: Double, lng: Double) = UnitMarker.createCluster(lat, lng)

    /**
     * Removes the icon placemark and the optional name placemark; removeMapObject skips null, so
     * units without a label are handled.
     */
    override fun removeUnitMarker(unitMarker: UnitMarker) {
        removeMapObject(unitMarker.data)
        removeMapObject(unitMarker.text)
    }

    /**
     * Adds a centred, flat placemark whose userData is clusterData, so a tap forwards that value
     * through mapObjectTapListener. Throws when there is no view or map. When names are on, a
     * second placemark with a rendered text bitmap is added at the same point. It has the same
     * z-index and no tap listener, and its anchor y of -1.8 places the label's top edge 1.8 label
     * heights below the unit position.
     */
    override fun addUnitMarker(unitMarker: UnitMarker, bitmapDescriptor: Bitmap) {
        val placemark = mapView?.map?.mapObjects?.addPlacemark(yandexPoint(unitMarker.latitude, unitMarker.longitude))!!
        placemark.setIcon(ImageProvider.fromBitmap(bitmapDescriptor))
        placemark.userData = unitMarker.clusterData
        placemark.zIndex = if (unitMarker.isActive) ACTIVE_MARKER_Z_INDEX else MARKER_Z_INDEX
        placemark.addTapListener(mapObjectTapListener)
        placemark.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.5f)).setFlat(true))
        unitMarker.data = placemark
        if (isUseUnitName) {
            val textMarker = mapView?.map?.mapObjects?.addPlacemark(
                yandexPoint(unitMarker.latitude, unitMarker.longitude)
            ) ?: throw NullPointerException()
            textMarker.setIcon(
                ImageProvider.fromBitmap(
                    textAsBitmap(
                        text = unitMarker.name,
                        textSize = activity!!.resources.displayMetrics.density,
                        textColor = getColorFromResource(activity!!, R.color.colorPrimary)
                    )
                )
            )
            textMarker.zIndex = if (unitMarker.isActive) ACTIVE_MARKER_Z_INDEX else MARKER_Z_INDEX
            textMarker.setIconStyle(IconStyle().setAnchor(PointF(0.5F, -1.8F)))
            unitMarker.text = textMarker
        }
    }


    /**
     * Builds a UnitMarker from -1 and two empty strings, then places a centred flat icon. The
     * placemark is stored in data so updateUserPosition can move it. No tap listener or userData
     * is set, so taps on it are not forwarded.
     */
    override fun createUserMarker(currentLocation: Location, myLocationBitmap: Bitmap): UnitMarker {
        val marker = UnitMarker(-1, currentLocation.latitude, currentLocation.longitude, "", "")
        val placemark = mapView?.map?.mapObjects?.addPlacemark(yandexPoint(marker.latitude, marker.longitude))!!
        placemark.setIcon(ImageProvider.fromBitmap(myLocationBitmap))
        placemark.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.5f)).setFlat(true))
        marker.data = placemark
        return marker
    }

    /**
     * With withZoom the camera goes to zoom 16, otherwise it keeps the current zoom; azimuth and
     * tilt are kept and the move has a 0 s animation.
     */
    override fun centerOnUserMarker(marker: UnitMarker, withZoom: Boolean) {
        val cameraPosition = mapView!!.map.cameraPosition
        val position = CameraPosition(
            yandexPoint(marker.latitude, marker.longitude),
            if (withZoom) 16f else cameraPosition.zoom,
            cameraPosition.azimuth,
            cameraPosition.tilt
        )
        mapView!!.map.move(position, Animation(Animation.Type.SMOOTH, 0.0f), null)
    }

    /**
     * Updates both the stored coordinates and, when data is a placemark, its geometry, so later
     * centring and drawing use the new point.
     */
    override fun updateUserPosition(myLocationMarker: UnitMarker, currentLocation: Location): UnitMarker {
        myLocationMarker.latitude = currentLocation.latitude
        myLocationMarker.longitude = currentLocation.longitude
        (myLocationMarker.data as? PlacemarkMapObject)?.geometry = yandexPoint(
            currentLocation.latitude,
            currentLocation.longitude
        )
        return myLocationMarker
    }

    /**
     * Screen coordinates are truncated toward zero when converted to Int, e.g. 120.9 becomes 120.
     */
    override fun toScreenLocation(latitude: Double, longitude: Double): android.graphics.Point? {
        val point = mapView?.mapWindow?.worldToScreen(yandexPoint(latitude, longitude))!!
        return android.graphics.Point(point.x.toInt(), point.y.toInt())
    }

    /**
     * Only the bottom-left and top-right corners of the visible region are used, as southwest and
     * northeast.
     */
    override fun getVisibleRegion(): GeoRect {
        val visibleRegion: VisibleRegion = mapView?.map?.visibleRegion!!
        return GeoRect(
            southwest = com.jalberix.wialon.presentation.map.base.entities.Position(
                visibleRegion.bottomLeft.latitude,
                visibleRegion.bottomLeft.longitude,
            ),
            northeast = com.jalberix.wialon.presentation.map.base.entities.Position(
                visibleRegion.topRight.latitude,
                visibleRegion.topRight.longitude
            )
        )
    }

    /**
     * Returns null when there is no view or when screenToWorld yields no point.
     */
    override fun fromScreenLocation(x: Float, y: Float): com.jalberix.wialon.presentation.map.base.entities.Position? {
        val point = mapView?.mapWindow?.screenToWorld(ScreenPoint(x, y))
        point.let {
            return if (point != null) {
                com.jalberix.wialon.presentation.map.base.entities.Position(
                    point.latitude,
                    point.longitude
                )
            } else {
                null
            }
        }
    }

    /**
     * Same camera rules as centerOnUserMarker: zoom 16 with withZoom, otherwise the current zoom,
     * with azimuth and tilt kept.
     */
    override fun centerOnUnitMarker(unitMarker: UnitMarker, withZoom: Boolean) {
        val cameraPosition = mapView!!.map.cameraPosition
        val position = CameraPosition(
            yandexPoint(unitMarker.latitude, unitMarker.longitude),
            if (withZoom) 16f else cameraPosition.zoom,
            cameraPosition.azimuth,
            cameraPosition.tilt
        )
        mapView?.map?.move(position, Animation(Animation.Type.SMOOTH, 0.0f), null)
    }

    /**
     * Does nothing for an empty list. With p = dpToPx(38), the focus rect runs from (p, p +
     * topPadding) to (width - p, height - p). For example, p 76 and topPadding 100 on a 1080x1920
     * view give (76,176)-(1004,1844). The camera then jumps to the position that fits the bounding
     * box of all marker points into that rect. The focus rect stays set for later moves.
     */
    override fun centerOnUnitMarkers(unitMarkers: List<UnitMarker>) {
        if (unitMarkers.isEmpty()) return
        val points = ArrayList<Point>()
        for (feature in unitMarkers) {
            points.add(Point(feature.latitude, feature.longitude))
        }
        val padding = dpToPx(38f)
        mapView!!.setFocusRect(
            ScreenRect(
                ScreenPoint(
                    padding.toFloat(),
                    padding.toFloat() + topPadding.toFloat()
                ),
                ScreenPoint(
                    mapView!!.width().toFloat() - padding,
                    mapView!!.height().toFloat() - padding
                )
            )
        )
        val position = mapView!!.map.cameraPosition(BoundingBoxHelper.getBounds(Polyline(points)))
        mapView!!.map.move(
            position,
            Animation(Animation.Type.SMOOTH, 0f),
            null
        )
    }

    /**
     * The icon and the label are moved separately, each inside its own try, so a failure on one
     * does not stop the other; null or non-placemark fields are skipped.
     */
    override fun moveUnitMarker(unitMarkerFrom: UnitMarker, position: Pair<Double, Double>) {
        val dataPlacemark = unitMarkerFrom.data
        val namePlacemark = unitMarkerFrom.text
        try {
            if (dataPlacemark != null && dataPlacemark is PlacemarkMapObject) {
                dataPlacemark.geometry = yandexPoint(position.first, position.second)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (namePlacemark != null && namePlacemark is PlacemarkMapObject) {
                namePlacemark.geometry = yandexPoint(position.first, position.second)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Insets apply only if the display keeps at least dpToPx(150) of height after top and bottom
     * and dpToPx(80) of width after left and right. Example: a 1920 px display with top 300 and
     * bottom 200 leaves 1420 px. Only bottom becomes view padding, while top is stored in
     * topPadding for focus rects.
     */
    override fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int, isNeedCenter: Boolean) {
        val displaymetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displaymetrics)
        if (displaymetrics.heightPixels - top - bottom >= dpToPx(150f) &&
            displaymetrics.widthPixels - left - right >= dpToPx(80f)) {
            mapView?.setPadding(0, 0, 0, bottom)
            topPadding = top
        }
    }

    /**
     * Zooms in by one level with a 0.3 s animation, then notifies onCameraChangeListener with zero
     * latitude, longitude and bearing and the zoom read from getZoom; cameraListener reports the
     * camera changes as well.
     */
    override fun zoomIn() {
        val cameraPosition = mapView!!.map.cameraPosition
        val position = CameraPosition(
            cameraPosition.target,
            cameraPosition.zoom + 1,
            cameraPosition.azimuth,
            cameraPosition.tilt
        )
        mapView!!.map.move(position, Animation(Animation.Type.SMOOTH, 0.3f), null)
        onCameraChangeListener?.onCameraChangeListener(0.0, 0.0, getZoom(), 0.0f)
    }

    /**
     * Mirror of zoomIn, one level down; cameraListener still enforces minZoom.
     */
    override fun zoomOut() {
        val cameraPosition = mapView!!.map.cameraPosition
        val position = CameraPosition(
            cameraPosition.target,
            cameraPosition.zoom - 1,
            cameraPosition.azimuth,
            cameraPosition.tilt
        )
        mapView!!.map.move(position, Animation(Animation.Type.SMOOTH, 0.3f), null)
        onCameraChangeListener?.onCameraChangeListener(0.0, 0.0, getZoom(), 0.0f)
    }

    /**
     * Returns 0 when there is no view or map.
     */
    override fun getZoom() = mapView?.map?.cameraPosition?.zoom ?: 0f

    override fun addEventMarker(eventMarker: EventMarker) {
    }

    /**
     * TOTAL and TRIP draw the full track with start and finish icons, SPEEDING draws a red track
     * with hidden end icons, IGNITION connects the from and to points, and every other type gets a
     * single icon.
     */
    override fun createEventMarker(event: UnitEvent): EventMarker {
        return when (EventType.fromInt(event.type)) {
            EventType.TOTAL,
            EventType.TRIP -> createTwoPointsEventMarker(event)

            EventType.SPEEDING -> createSpeedingMarker(event)
            EventType.IGNITION -> createIgnitionMarker(event)
            else -> createOnePointEventMarker(event)
        }
    }

    /**
     * Requires event.from and event.to with non-null coordinates. Both icons are anchored at (0.5,
     * 0.9), so the point sits near the bottom centre of the icon. The two-point line and finish
     * icon are kept only when calculateDistance between the points exceeds 60; otherwise they are
     * removed again and only the start icon is returned.
     */
    private fun createIgnitionMarker(event: UnitEvent): EventMarker {
        val start = Position(
            event.from!!.latitude!!,
            event.from!!.longitude!!,
            0.0, 0, 0, 0, 0L, 0L
        )
        val end = Position(
            event.to!!.latitude!!,
            event.to!!.longitude!!,
            0.0, 0, 0, 0, 0L, 0L
        )

        val startMarker = mapView?.map?.mapObjects?.addPlacemark(
            Point(start.latitude, start.longitude)
        )!!
        startMarker.setIcon(ImageProvider.fromBitmap(vectorDrawableToBitmap(activity!!, R.drawable.ic_route_start)))
        startMarker.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val endMarker = mapView?.map?.mapObjects?.addPlacemark(yandexPoint(end.latitude, end.longitude))!!
        endMarker.setIcon(ImageProvider.fromBitmap(vectorDrawableToBitmap(activity!!, R.drawable.ic_route_finish)))
        endMarker.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val points = ArrayList<Point>()
        points.addAll(
            listOf(
                yandexPoint(start.latitude, start.longitude),
                yandexPoint(end.latitude, end.longitude)
            )
        )

        val polyline = mapView?.map?.mapObjects?.addPolyline(Polyline(points))
        polyline?.setStrokeColor(ContextCompat.getColor(activity!!, R.color.event_track))

        val distance = calculateDistance(start, end)
        val data = if (distance > 60) {
            EventMarkerData(
                startMarker = startMarker,
                endMarker = endMarker,
                route = polyline
            )
        } else {
            removeMapObject(endMarker)
            removeMapObject(polyline)
            EventMarkerData(
                startMarker = startMarker
            )
        }
        return EventMarker(data)
    }

    /**
     * Places one icon at event.from. For THEFT and FUELING events with both latDiff and lonDiff
     * set, those values are used as the coordinates instead.
     */
    private fun createOnePointEventMarker(event: UnitEvent): EventMarker {
        var latitude = event.from!!.latitude!!
        var longitude = event.from!!.longitude!!
        val eventType = EventType.fromInt(event.type)

        if ((eventType == EventType.THEFT || eventType == EventType.FUELING) &&
            event.latDiff != null && event.lonDiff != null
        ) {
            latitude = event.latDiff!!
            longitude = event.lonDiff!!
        }

        val startMarker = mapView?.map?.mapObjects?.addPlacemark(Point(latitude, longitude))!!
        startMarker.setIcon(ImageProvider.fromBitmap(createEventIconBitmap(activity!!, eventType!!)))
        startMarker.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val data = EventMarkerData(
            startMarker = startMarker
        )
        return EventMarker(data)
    }

    /**
     * Requires a non-empty track, since first() and last() throw on an empty list. Start and
     * finish icons are created but hidden, so only the red geodesic track is visible, drawn at
     * z-index 28 above unit markers. The hidden placemarks are still returned, so
     * centerOnEventMarker can fit their positions.
     */
    private fun createSpeedingMarker(speeding: UnitEvent): EventMarker {
        val start = speeding.track.first()
        val end = speeding.track.last()

        var startMarker: PlacemarkMapObject? = null
        mapView?.map?.mapObjects?.addPlacemark(yandexPoint(start.latitude, start.longitude))?.let {
            startMarker = it
            startMarker!!.setIcon(ImageProvider.fromBitmap(vectorDrawableToBitmap(activity!!, R.drawable.ic_route_start)))
            startMarker!!.isVisible = false
            startMarker!!.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))
        }

        var finishMarker: PlacemarkMapObject? = null
        mapView?.map?.mapObjects?.addPlacemark(yandexPoint(end.latitude, end.longitude))?.let {
            finishMarker = it
            finishMarker!!.setIcon(ImageProvider.fromBitmap(vectorDrawableToBitmap(activity!!, R.drawable.ic_route_finish)))
            finishMarker!!.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))
            finishMarker!!.isVisible = false
        }

        val points = ArrayList<Point>()
        points.addAll(speeding.track.toYandexPoints())

        val polyline = mapView?.map?.mapObjects?.addPolyline(Polyline(points))
        polyline?.let {
            it.setStrokeColor(ContextCompat.getColor(activity!!, R.color.red_2))
            it.strokeWidth = dpToPx(1f).toFloat()
            it.zIndex = 28.0f
            it.isGeodesic = true
        }


        // startMarker!! throws when the start placemark could not be added, for example when there
        // is no view.
        val data = EventMarkerData(
            startMarker = startMarker!!,
            endMarker = finishMarker,
            route = polyline
        )
        return EventMarker(data)
    }

    /**
     * Draws the whole track as a geodesic line at z-index 27, 1 dp wide with a white 2 dp outline,
     * plus visible start and finish icons at the first and last track points. An empty track
     * throws.
     */
    private fun createTwoPointsEventMarker(event: UnitEvent): EventMarker {
        val start = event.track.first()
        val end = event.track.last()

        var startMarker: PlacemarkMapObject? = null
        mapView?.map?.mapObjects?.addPlacemark(yandexPoint(start.latitude, start.longitude))?.let {
            startMarker = it
            startMarker!!.setIcon(ImageProvider.fromBitmap(vectorDrawableToBitmap(activity!!, R.drawable.ic_route_start)))
            startMarker!!.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))
        }

        var finishMarker: PlacemarkMapObject? = null
        mapView?.map?.mapObjects?.addPlacemark(yandexPoint(end.latitude, end.longitude))?.let {
            finishMarker = it
            finishMarker!!.setIcon(ImageProvider.fromBitmap(vectorDrawableToBitmap(activity!!, R.drawable.ic_route_finish)))
            finishMarker!!.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))
        }

        val points = ArrayList<Point>()
        points.addAll(event.track.toYandexPoints())

        val polyline = mapView?.map?.mapObjects?.addPolyline(Polyline(points))
        polyline?.setStrokeColor(ContextCompat.getColor(activity!!, R.color.event_track))
        polyline?.setOutlineColor(ContextCompat.getColor(activity!!, R.color.white))
        polyline?.outlineWidth = dpToPx(2f).toFloat()
        polyline?.strokeWidth = dpToPx(1f).toFloat()
        polyline?.zIndex = 27.0f
        polyline?.isGeodesic = true

        val data = EventMarkerData(
            startMarker = startMarker!!,
            endMarker = finishMarker,
            route = polyline
        )
        return EventMarker(data)
    }

    /**
     * Returns without moving if the start marker is not a placemark. With no end marker it jumps
     * to the start at zoom 16 and resets bearing and tilt. Otherwise it gathers the start, the end
     * and every route point, then fits their bounding box.
     */
    override fun centerOnEventMarker(eventMarker: EventMarker) {
        val points = ArrayList<Point>()

        if (eventMarker.data.startMarker !is PlacemarkMapObject) return

        if (eventMarker.data.endMarker == null) {
            val startMarker = eventMarker.data.startMarker as PlacemarkMapObject
            val position = CameraPosition(
                startMarker.geometry,
                16f,
                0f,
                0f
            )
            mapView!!.map.move(position, Animation(Animation.Type.SMOOTH, 0.0f), null)
        } else {

            // With an end marker that is not a placemark, nothing moves.
            if (eventMarker.data.endMarker !is PlacemarkMapObject) return

            val startMarker = eventMarker.data.startMarker as PlacemarkMapObject
            points.add(startMarker.geometry)
            val endMarker = eventMarker.data.endMarker as PlacemarkMapObject
            points.add(endMarker.geometry)
            if (eventMarker.data.route != null) {
                val polyline = eventMarker.data.route as PolylineMapObject
                polyline.geometry.points.forEach { location ->
                    points.add(location)
                }
            }
            val padding = dpToPx(38f)
            // The fit runs on the view's message queue after 100 ms. A failure to set the 38 dp
            // focus rect is ignored, and the move still happens with whatever focus rect was set
            // before.
            mapView!!.postDelayed(
                {
                    try {
                        mapView!!.setFocusRect(
                            ScreenRect(
                                ScreenPoint(
                                    padding.toFloat(),
                                    padding.toFloat() + topPadding.toFloat()
                                ),
                                ScreenPoint(
                                    mapView!!.width().toFloat() - padding,
                                    mapView!!.height().toFloat() - padding
                                )
                            )
                        )
                    } catch (e: Exception) {
                    }
                    mapView!!.map.move(
                        mapView!!.map.cameraPosition(BoundingBoxHelper.getBounds(Polyline(points))),
                        Animation(Animation.Type.SMOOTH, 0.3f),
                        null
                    )
                },
                100
            )

        }
    }

    /**
     * Gives the same southwest and northeast corners as getVisibleRegion.
     */
    override fun getLatLngBounds(): GeoRect {
        val visibleRegion = mapView!!.map.visibleRegion
        return GeoRect(
            southwest = com.jalberix.wialon.presentation.map.base.entities.Position(
                visibleRegion.bottomLeft.latitude,
                visibleRegion.bottomLeft.longitude
            ),
            northeast = com.jalberix.wialon.presentation.map.base.entities.Position(
                visibleRegion.topRight.latitude,
                visibleRegion.topRight.longitude
            )
        )
    }

    /**
     * Removes all three parts; parts that are null are skipped by removeMapObject.
     */
    override fun removeEventMarker(eventMarker: EventMarker) {
        removeMapObject(eventMarker.data.startMarker)
        removeMapObject(eventMarker.data.endMarker)
        removeMapObject(eventMarker.data.route)
    }

    /**
     * Takes Any? so the untyped fields of UnitMarker and EventMarkerData can be passed directly.
     * Only MapObject instances are removed, and exceptions are printed, not thrown.
     */
    private fun removeMapObject(mapObject: Any?) {
        try {
            if (mapObject != null && mapObject is MapObject) {
                mapView?.map?.mapObjects?.remove(mapObject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Skips entirely unless the display keeps at least dpToPx(80) in each dimension after
     * subtracting padding once; padding is used as pixels. After 100 ms it sets a focus rect inset
     * by padding, plus topPadding at the top, and jumps to fit the two corners of geoRect.
     */
    override fun centerOn(geoRect: GeoRect, padding: Int) {
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        if (metrics.heightPixels - padding >= dpToPx(80f) && metrics.widthPixels - padding >= dpToPx(80f)) {
            val points = ArrayList<Point>()
            points.add(yandexPoint(geoRect.southwest.latitude, geoRect.southwest.longitude))
            points.add(yandexPoint(geoRect.northeast.latitude, geoRect.northeast.longitude))
            mapView!!.postDelayed(
                {
                    mapView!!.setFocusRect(
                        ScreenRect(
                            ScreenPoint(padding.toFloat(), padding.toFloat() + topPadding.toFloat()),
                            ScreenPoint(
                                mapView!!.width() -
                                        padding
                                        .toFloat(),
                                mapView!!.height() -
                                        padding.toFloat()
                            )
                        )
                    )
                    mapView!!.map.move(
                        mapView!!.map.cameraPosition(BoundingBoxHelper.getBounds(Polyline(points))),
                        Animation(Animation.Type.SMOOTH, 0.0f),
                        null
                    )
                },
                100
            )
        }

    }

    /**
     * Has no effect before onCreateView has created the shared trafficLayer.
     */
    override fun showTraffic(value: Boolean) {
        trafficLayer?.isTrafficVisible = value
    }

    /**
     * Resets the focus rect to the full view minus topPadding at the top, replacing any 38 dp
     * inset left by earlier fits, then jumps to the target with tilt 0.
     */
    override fun setMapCameraPosition(mapCameraPosition: MapCameraPosition) {
        val position = CameraPosition(
            yandexPoint(mapCameraPosition.latitude, mapCameraPosition.longitude),
            mapCameraPosition.zoom,
            mapCameraPosition.bearing,
            0.0f
        )
        mapView!!.setFocusRect(
            ScreenRect(
                ScreenPoint(
                    0f,
                    topPadding.toFloat()
                ),
                ScreenPoint(
                    mapView!!.width().toFloat(),
                    mapView!!.height().toFloat()
                )
            )
        )
        mapView!!.map.move(
            position,
            Animation(Animation.Type.SMOOTH, 0.0f), null)
    }

    /**
     * Removes the current layer, then builds a new one for the given URL and session.
     */
    override fun updateGeoFencesLayer(baseUrl: String, sid: String) {
        hideGeoFences()
        showGeoFences(baseUrl, sid)
    }

    /**
     * Forwards the tapped object's userData, which addUnitMarker sets to clusterData; returning
     * true marks the tap as handled.
     */
    private val mapObjectTapListener =
        MapObjectTapListener { objectTapped, _ ->
            onMarkerClickListener?.onMarkerClick(objectTapped.userData)
            true
        }

    private fun List<Position>.toYandexPoints(): List<Point> {
        return map { position ->
            Point(position.latitude, position.longitude)
        }
    }

    private fun yandexPoint(latitude: Double, longitude: Double): Point {
        return Point(latitude, longitude)
    }

    /**
     * A long tap reports the geographic point and the current zoom truncated to Int, e.g. 14.7
     * becomes 14; a plain tap only signals that a tap happened, without coordinates.
     */
    private val inputListener: InputListener = object : InputListener {
        override fun onMapLongTap(map: Map, point: Point) {
            val zoom = mapView!!.map?.cameraPosition?.zoom?.toInt() ?: 0
            onMapLongClickListener?.onMapLongClick(
                latitude = point.latitude,
                longitude = point.longitude,
                zoom = zoom
            )
        }

        override fun onMapTap(map: Map, point: Point) {
            onMapClickListener?.onMapClick()
        }
    }

    /**
     * Starts at -1 so the first camera event within the zoom limits always triggers onMapUpdate.
     */
    private var lastZoom = -1.0f

    /**
     * A zoom above maxZoom or below minZoom is corrected with an immediate move, and no listener
     * is notified for that event. Within the limits, onMapUpdate fires only when the zoom differs
     * from the last value seen, while onCameraChangeListener fires for every position change,
     * including pans and rotations.
     */
    private val cameraListener = object : CameraListener {
        override fun onCameraPositionChanged(
            map: Map,
            cameraPosition: CameraPosition,
            cameraUpdateSource: CameraUpdateSource,
            finished: Boolean
        ) {
            if (maxZoom != null && cameraPosition.zoom > maxZoom!!) {
                val position = CameraPosition(
                    cameraPosition.target,
                    maxZoom!!.toFloat(),
                    cameraPosition.azimuth,
                    cameraPosition.tilt
                )
                mapView!!.map.move(position)
            } else
                if (minZoom != null && cameraPosition.zoom < minZoom!!) {
                    val position = CameraPosition(
                        cameraPosition.target,
                        minZoom!!.toFloat(),
                        cameraPosition.azimuth,
                        cameraPosition.tilt
                    )
                    mapView!!.map.move(position)
                } else {
                    if (lastZoom != cameraPosition.zoom) {
                        onMapUpdateListener?.onMapUpdate()
                        lastZoom = cameraPosition.zoom
                    }
                    onCameraChangeListener?.onCameraChangeListener(
                        cameraPosition.target.latitude,
                        cameraPosition.target.longitude,
                        cameraPosition.zoom,
                        cameraPosition.azimuth
                    )
                }
        }

    }

}
