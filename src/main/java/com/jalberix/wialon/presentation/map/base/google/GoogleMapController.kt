package com.jalberix.wialon.presentation.map.base.google

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Controller
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.MainActivity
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
import com.jalberix.wialon.presentation.map.base.cache.DiskLruCache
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
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.jalberix.wialon.presentation.map.base.entities.Position as MapPosition

/**
 * Conductor controller that implements AppMap on top of a Google MapView. Tile overlays, the tile
 * disk cache, the active tile provider and zoom limits live in the companion, so they outlive any
 * single controller instance. Markers, event routes and camera moves go through googleMap. That
 * field stays null until assigned, so most methods use safe calls; those that use !! require the
 * map to exist.
 */
class GoogleMapController : Controller, AppMap {

    companion object {
        const val LINE_WIDTH_DP = 2f
        const val BORDERLINE_WIDTH_DP = 4f
        /**
         * Overlays are shared across controller instances. They are removed before any replacement
         * is added so the map holds at most one overlay of each kind, and onCreateView drops them
         * whenever it inflates a new MapView.
         */
        private var mTileOverlay: TileOverlay? = null
        private var mPreloadTileOverlay: TileOverlay? = null
        private var mGeofencesTileOverlay: TileOverlay? = null
        /**
         * Opened lazily by initCache and closed and nulled in onDestroyView, so the next initCache
         * reopens it. It is shared by every layer; entries are separated by the layer name passed
         * to GmsCachedTileProvider.
         */
        private var tileCache: DiskLruCache? = null
        /**
         * Written by initCache on an IO thread and read by the job launched in initMapLayer on the
         * main thread, only after that job has awaited cacheInitJob.
         */
        private var tileProvider: TileProvider? = null
        /**
         * Set by setMinMaxZoom; while null, minZoomLevel and maxZoomLevel fall back to the live
         * map's own limits.
         */
        private var minZoom: Int? = null
        private var maxZoom: Int? = null
        const val BORDERLINE_Z_INDEX = 26f
        const val LINE_Z_INDEX = 27f
        const val GEOFENCES_Z_INDEX = 25f
        const val SPEEDING_LINE_Z_INDEX = 28f
        const val MARKER_Z_INDEX = 26f
        const val ACTIVE_MARKER_Z_INDEX = 27f
    }

    override var onMapReadyListener: OnMapReadyListener? = null
    override var onMapClickListener: OnMapClickListener? = null
    override var onMapLongClickListener: OnMapLongClickListener? = null
    override var onMapUpdateListener: OnMapUpdateListener? = null
    override var onCameraChangeListener: OnCameraChangeListener? = null
    override var onMapMovedByGestureListener: OnMapMovedByGestureListener? = null
    override var onMarkerClickListener: OnMarkerClickListener? = null

    /**
     * Setting this before the map exists only stores the value and the MapView clickability;
     * scroll and zoom gestures change only when googleMap is non-null at the time of the set.
     */
    override var mapEnable = true
        set(value) {
            field = value
            googleMap?.uiSettings?.isScrollGesturesEnabled = value
            googleMap?.uiSettings?.setZoomGesturesEnabled(value)
            mapView?.isClickable = value
        }

    /**
     * cacheInitJob runs initCache on Dispatchers.IO, and job awaits it on Dispatchers.Main before
     * touching overlays. cancelJobs cancels both while they are active.
     */
    var cacheInitJob: Deferred<Unit>? = null
    var job: Job? = null
    var isReady: Boolean = false
    var lastZoom = -1f

    /**
     * Read by addUnitMarker to decide whether a unit's name label is put on the map; set through
     * setShowUnitsName.
     */
    private var isUseUnitName: Boolean = false

    private var mapView: MapView? = null
    var googleMap: GoogleMap? = null

    constructor() : super()

    /**
     * Delegates to AppMap's implementation. createIgnitionMarker compares its result against 60 to
     * decide whether to draw a route.
     */
    override fun calculateDistance(
        startPoint: Position,
        endPoint: Position
    ): Float {
        return super.calculateDistance(startPoint, endPoint)
    }

    /**
     * The inflated view is cached in MainActivity.controllers under a fixed string key, so the
     * same MapView and its loaded map survive controller recreation. Inflation and
     * MapView.onCreate happen only when nothing is cached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {

        val viewSet = (activity as MainActivity).controllers["R.layout.controller_google_map"]
        // onAttach and onDestroyView always store a one-element set, so the first element is the
        // cached view.
        var view: View? = if (viewSet.isNullOrEmpty()) null else viewSet.first()
        if (view == null) {
            view = inflater.inflate(R.layout.controller_google_map, container, false)
            // A freshly inflated MapView starts with an empty map, so overlay handles left in the
            // companion from the previous map are removed and nulled. The next initMapLayer then
            // adds new ones instead of touching stale handles.
            if (mTileOverlay != null) {
                mTileOverlay!!.remove()
                mTileOverlay = null
            }
            if (mPreloadTileOverlay != null) {
                mPreloadTileOverlay!!.remove()
                mPreloadTileOverlay = null
            }
            mapView = view!!.findViewById(R.id.mapView)
            // No saved state is restored. onCreate must precede the onResume that initMap calls.
            mapView?.onCreate(null)
        } else {
            // A reused view may still be attached to the previous container. Android rejects
            // adding a child that already has a parent, so it is detached here before Conductor
            // attaches it again.
            if (view.parent != null) {
                val parent: ViewGroup = view.parent as ViewGroup
                parent.removeView(view)
                view.requestLayout()
            }
            mapView = view.findViewById(R.id.mapView)
        }

        // Both paths resume the MapView and request the map again, so InitMapCallback runs after
        // every view creation, not only the first.
        initMap(view)
        return view!!
    }

    /**
     * Remembers the attached view so a later onCreateView can reuse it instead of inflating.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        (activity as MainActivity).controllers["R.layout.controller_google_map"] = mutableSetOf(view)
    }

    /**
     * Stores the view again before it is destroyed so the next onCreateView reuses it. The disk
     * cache is closed here; an IOException is swallowed, and in that case tileCache keeps its
     * reference.
     */
    override fun onDestroyView(view: View) {
        (activity as MainActivity).controllers["R.layout.controller_google_map"] = mutableSetOf(view)
        if (tileCache != null) {
            try {
                tileCache!!.close()
                tileCache = null
            } catch (e: IOException) {
            }

        }
        super.onDestroyView(view)
    }

    /**
     * When the map is null, the returned object keeps MapCameraPosition's default field values.
     */
    override val cameraPosition: MapCameraPosition
        get() {
            val res = MapCameraPosition()
            val tmp = googleMap?.cameraPosition
            if (tmp != null) {
                res.latitude = tmp.target.latitude
                res.longitude = tmp.target.longitude
                res.bearing = tmp.bearing
                res.zoom = tmp.zoom
            }
            return res
        }

    /**
     * Keeps the current target and zoom, replaces only the bearing and forces tilt to 0, then
     * animates. It does nothing when no camera is available.
     */
    override fun changeCameraPositionBearing(bearing: Float) {
        val currentCamera = googleMap?.cameraPosition
        if (currentCamera != null) {
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(currentCamera.target)
                    .zoom(currentCamera.zoom)
                    .bearing(bearing)
                    .tilt(0f)
                    .build()
            )
            googleMap?.animateCamera(cameraUpdate)
        }
    }

    /**
     * The MapView is resumed before getMapAsync. The callback receives this controller and the
     * view to finish setup.
     */
    private fun initMap(v: View?) {
        mapView?.onResume()
        mapView?.getMapAsync(InitMapCallback(this, v))
    }

    /**
     * Prefers the value stored by setMinMaxZoom. Otherwise googleMap must be non-null or this
     * throws.
     */
    override val minZoomLevel: Float get() {
        return if (minZoom != null) minZoom!!.toFloat() else googleMap!!.minZoomLevel
    }

    override val maxZoomLevel: Float get() {
        return if (maxZoom != null) maxZoom!!.toFloat() else googleMap!!.maxZoomLevel
    }

    /**
     * With MAP_TYPE_NONE the base map is empty under custom tile overlays, so traffic is forced
     * off and the requested value is ignored.
     */
    override fun showTraffic(value: Boolean) {
        if (googleMap?.mapType == GoogleMap.MAP_TYPE_NONE)
            googleMap?.isTrafficEnabled = false
        else
            googleMap?.isTrafficEnabled = value
    }

    /**
     * Replaces any existing geofence overlay. The provider uses the default userId and
     * density-scaled tiles, and zIndex 25 keeps geofences below route borders and lines. googleMap
     * must be non-null.
     */
    override fun showGeoFences(baseUrl: String, sessionId: String) {
        if (mGeofencesTileOverlay != null) {
            mGeofencesTileOverlay!!.remove()
            mGeofencesTileOverlay = null
        }

        val geofencesTileProvider = getTileProvider(MapLayers.Layers.JALBERIX_GEOFENCES, baseUrl, sessionId)
        mGeofencesTileOverlay = googleMap!!.addTileOverlay(
            TileOverlayOptions()
                .tileProvider(geofencesTileProvider)
                .zIndex(GEOFENCES_Z_INDEX)
        )
    }

    /**
     * The Google layer types map to their GoogleMap constants, and every other layer maps to
     * MAP_TYPE_NONE with tile overlays. clear() always runs, removing markers, lines and overlays.
     * The rebuild happens only when the type changes or the target is NONE. For example, NORMAL to
     * SATELLITE rebuilds, while calling GOOGLE_MAPS twice only clears. Any custom layer, including
     * a repeat of the same one, always rebuilds.
     */
    override fun initMapLayer(mapLayer: MapLayers.Layers, baseUrl: String, sessionId: String, userId: Long, clear: Boolean) {
        val oldMapType = if (googleMap != null) googleMap?.mapType else null
        val newMapType: Int = when (mapLayer) {
            MapLayers.Layers.GOOGLE_MAPS -> GoogleMap.MAP_TYPE_NORMAL
            MapLayers.Layers.GOOGLE_MAPS_SATELLITE -> GoogleMap.MAP_TYPE_SATELLITE
            MapLayers.Layers.GOOGLE_MAPS_TERRAIN -> GoogleMap.MAP_TYPE_TERRAIN
            MapLayers.Layers.GOOGLE_MAPS_HYBRID -> GoogleMap.MAP_TYPE_HYBRID
            else -> GoogleMap.MAP_TYPE_NONE
        }
        googleMap?.clear()
        if (oldMapType == null || oldMapType != newMapType || oldMapType == GoogleMap.MAP_TYPE_NONE) {
            if (mapLayer == MapLayers.Layers.OSM) {
                // For OSM the process-wide http.agent property is set to "Android VTM/0.1.0 (name
                // / version / arch)" from system properties. URL connections opened after this,
                // including tile downloads, send that User-Agent.
                val agent = "(" + System.getProperty("os.name") + " / " + System.getProperty("os.version") + " / " + System.getProperty("os.arch") + ")"
                System.setProperty("http.agent", "Android VTM/0.1.0 $agent")
            }

            // Cancels a previous layer switch still in flight, so a slower earlier job cannot
            // install its overlays after this one.
            cancelJobs()
            // Builds tileProvider, possibly wrapped with the disk cache, off the main thread
            // because opening the cache touches the file system.
            cacheInitJob = GlobalScope.async(Dispatchers.IO) { initCache(mapLayer, baseUrl, sessionId, userId) }

            // Map calls must run on the main thread. Awaiting cacheInitJob first guarantees
            // tileProvider has been assigned before it is used for the overlay.
            job = GlobalScope.launch(Dispatchers.Main) {
                if (cacheInitJob != null) cacheInitJob!!.await()
                try {
                    if (mTileOverlay != null) {
                        mTileOverlay?.remove()
                        mTileOverlay = null
                    }
                    if (mPreloadTileOverlay != null) {
                        mPreloadTileOverlay?.remove()
                        mPreloadTileOverlay = null
                    }
                    // Each rebuild turns traffic off; showTraffic must be called afterwards to
                    // re-enable it.
                    googleMap?.isTrafficEnabled = false
                    when (mapLayer) {
                        MapLayers.Layers.GOOGLE_MAPS -> googleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                        MapLayers.Layers.GOOGLE_MAPS_SATELLITE -> googleMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
                        MapLayers.Layers.GOOGLE_MAPS_TERRAIN -> googleMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
                        MapLayers.Layers.GOOGLE_MAPS_HYBRID -> googleMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
                        else -> {
                            googleMap!!.mapType = GoogleMap.MAP_TYPE_NONE
                            if (mapLayer == MapLayers.Layers.JALBERIX_MAPS) {
                                // Only this layer gets a second, low-density provider (256 px
                                // tiles, density 1), added before the main overlay. This provider
                                // is not wrapped with the disk cache.
                                val preloadTileProvider = getTileProvider(mapLayer, baseUrl, sessionId, userId, true)
                                mPreloadTileOverlay = googleMap!!.addTileOverlay(
                                    TileOverlayOptions()
                                        .tileProvider(preloadTileProvider)
                                )
                            }
                            // Uses the companion tileProvider built by initCache. That is the
                            // cached wrapper when the disk cache opened, otherwise the plain
                            // MapsTileProvider.
                            mTileOverlay = googleMap!!.addTileOverlay(
                                TileOverlayOptions()
                                    .tileProvider(tileProvider)
                            )
                        }
                    }
                    googleMap!!.setMaxZoomPreference(MapLayers.getZoomMax(mapLayer).toFloat())
                    // This call replaces the preference set on the line above. The effective
                    // maximum is getZoomMax plus 0.999: with a maximum of 18, zoom can reach
                    // 18.999 without reaching 19.
                    googleMap!!.setMaxZoomPreference(MapLayers.getZoomMax(mapLayer) + 0.999f)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.i("MAPxxx", "exc:  ${e.message}")
                }
            }
        }
    }

    override fun cancelAsyncCacheInit() {
        cancelJobs()
    }

    /**
     * Cancelling only active jobs avoids touching completed ones; cancellation takes effect at the
     * await inside job.
     */
    private fun cancelJobs() {
        if (cacheInitJob != null && cacheInitJob!!.isActive) cacheInitJob?.cancel()
        if (job != null && job!!.isActive) job?.cancel()
    }

    /**
     * Runs on the IO dispatcher. The shared cache is opened only once across calls. If opening
     * fails and returns null, the plain provider is used uncached. The cache name is the layer
     * enum name, so each layer's tiles are passed under a different name.
     */
    private fun initCache(mapLayer: MapLayers.Layers, baseUrl: String, sid: String, userId: Long) {
        tileProvider = getTileProvider(mapLayer, baseUrl, sid, userId)
        if (tileCache == null) { tileCache = openDiskCache(activity!!.applicationContext) }

        if (tileCache != null) {
            val cacheName = mapLayer.name
            tileProvider = GmsCachedTileProvider(cacheName, tileProvider!!, tileCache!!)
        }
    }

    /**
     * Applies the limits to the map and stores them for minZoomLevel and maxZoomLevel. The max
     * gets 0.999 added, so maxZoom 17 allows zoom up to 17.999. googleMap must be non-null.
     */
    override fun setMinMaxZoom(minZoom: Int, maxZoom: Int) {
        googleMap!!.setMinZoomPreference(minZoom.toFloat())
        googleMap!!.setMaxZoomPreference(maxZoom + 0.999f)
        Companion.minZoom = minZoom
        Companion.maxZoom = maxZoom
    }

    /**
     * Two instant moves: zoom to 4 first, then recenter, so the second move keeps zoom 4.
     */
    override fun centerOnGreenwich() {
        googleMap?.moveCamera(CameraUpdateFactory.zoomTo(4f))
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(51.4934, .0098)))
    }

    /**
     * Only moves markers already added by addUnitMarker. While data is still MarkerOptions the new
     * position is dropped. The pair is read as (latitude, longitude).
     */
    override fun moveUnitMarker(unitMarkerFrom: UnitMarker, position: Pair<Double, Double>) {
        if (unitMarkerFrom.data == null || unitMarkerFrom.data !is Marker) return
        (unitMarkerFrom.data as Marker).position = LatLng(position.first, position.second)
    }

    override fun centerOnZero() {
        googleMap?.moveCamera(CameraUpdateFactory.zoomTo(4f))
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(0.0, 0.0)))
    }

    override fun setShowUnitsName(show: Boolean) {
        isUseUnitName = show
    }

    /**
     * The tag holds the clusterData stored in addUnitMarker, or null for markers added elsewhere.
     */
    internal fun onMarkerClick(marker: Marker) {
        if (onMarkerClickListener != null) {
            val clusterData = marker.tag
            onMarkerClickListener?.onMarkerClick(clusterData)
        }
    }

    /**
     * First half of a two-step flow. data and text hold MarkerOptions without an icon, and
     * addUnitMarker later sets the icon, puts them on the map and replaces them with Marker
     * objects.
     */
    override fun createUnitMarker(unit: UnitModel, isActive: Boolean): UnitMarker {
        val um = UnitMarker.createMarker(unit)

        //UnitMarker item
        val options = MarkerOptions()
            .position(LatLng(um.latitude, um.longitude))
            .anchor(0.5f, 0.5f)
            .zIndex(if (isActive) ACTIVE_MARKER_Z_INDEX else MARKER_Z_INDEX)
            .flat(true)
        um.data = options

        //UnitMarker text
        val textOptions = createTextMarker(um.name, um.latitude, um.longitude, isActive)
        um.text = textOptions

        return um
    }

    override fun createUserMarker(currentLocation: Location, myLocationBitmap: Bitmap): UnitMarker {
        // Id -1 and empty strings mark no real unit. Unlike unit markers, this one is added
        // immediately, so data is a Marker, or null if the map is not ready.
        val um = UnitMarker(-1L, currentLocation.latitude, currentLocation.longitude, "", "")

        val options = MarkerOptions()
            .position(LatLng(um.latitude, um.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(myLocationBitmap))
            .anchor(0.5f, 0.5f)
            .zIndex(ACTIVE_MARKER_Z_INDEX)
            .flat(true)
        um.data = googleMap?.addMarker(options)

        return um
    }

    /**
     * Keeps the current tilt and bearing. Zoom becomes 16 only when withZoom is true. The move is
     * instant, and googleMap must be non-null.
     */
    override fun centerOnUserMarker(marker: UnitMarker, withZoom: Boolean) {
        val currentPos = googleMap!!.cameraPosition
        val pos = CameraPosition(
            LatLng(marker.latitude, marker.longitude),
            if (withZoom) 16f else currentPos.zoom,
            currentPos.tilt,
            currentPos.bearing)
        googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(pos))
    }

    /**
     * Coordinates on the UnitMarker are always updated; the map marker moves only when data
     * already holds a Marker.
     */
    override fun updateUserPosition(myLocationMarker: UnitMarker, currentLocation: Location): UnitMarker {
        myLocationMarker.latitude = currentLocation.latitude
        myLocationMarker.longitude = currentLocation.longitude
        if (myLocationMarker.data == null || myLocationMarker.data !is Marker) return myLocationMarker
        (myLocationMarker.data as Marker).position = LatLng(currentLocation.latitude, currentLocation.longitude)
        return myLocationMarker
    }

    /**
     * Throws NullPointerException when the map or its projection is null.
     */
    override fun toScreenLocation(latitude: Double, longitude: Double): Point {
        return googleMap?.projection?.toScreenLocation(LatLng(latitude, longitude))!!
    }

    /**
     * Builds the rectangle from the southwest and northeast corners of the visible region's
     * bounding box. Throws when the map is null.
     */
    override fun getVisibleRegion(): GeoRect {
        val tmp = googleMap?.projection?.visibleRegion
        return GeoRect(MapPosition(tmp!!.latLngBounds.southwest.latitude, tmp.latLngBounds.southwest.longitude),
            MapPosition(tmp.latLngBounds.northeast.latitude, tmp.latLngBounds.northeast.longitude))
    }

    /**
     * The MarkerOptions check makes a second call for the same marker return early, so no
     * duplicate is added. zIndex is recomputed from unitMarker.isActive, overriding what
     * createUnitMarker set.
     */
    override fun addUnitMarker(unitMarker: UnitMarker, bitmapDescriptor: Bitmap) {
        if (unitMarker.data == null || unitMarker.data !is MarkerOptions) return

        val data = unitMarker.data as MarkerOptions
        data.icon(BitmapDescriptorFactory.fromBitmap(bitmapDescriptor))
        data.zIndex(if (unitMarker.isActive) ACTIVE_MARKER_Z_INDEX else MARKER_Z_INDEX)
        val marker = googleMap?.addMarker(data)
        // The tag lets onMarkerClick hand the cluster data back to the listener.
        marker!!.tag = unitMarker.clusterData
        unitMarker.data = marker

        // The label is added only while it is still options and names are enabled. Otherwise text
        // stays MarkerOptions, and removeUnitMarker leaves it alone.
        if (unitMarker.text !is MarkerOptions || !isUseUnitName) return
        unitMarker.text = googleMap?.addMarker(unitMarker.text as MarkerOptions)
    }

    /**
     * Float coordinates are truncated toward zero, so 10.9 becomes pixel 10. Returns null when no
     * map or projection exists.
     */
    override fun fromScreenLocation(x: Float, y: Float): MapPosition? {
        val proj = googleMap?.projection
        val location = proj?.fromScreenLocation(Point(x.toInt(), y.toInt()))
        return if (location != null) MapPosition(location.latitude, location.longitude)
        else null
    }

    /**
     * Cluster options have no icon or zIndex yet; addUnitMarker supplies the icon and zIndex when
     * it adds the marker.
     */
    override fun createClusterMarker(lat: Double, longitude: Double): UnitMarker {
        val cm = UnitMarker.createCluster(lat, longitude)

        val options = MarkerOptions()
            .position(LatLng(cm.latitude, cm.longitude))
            .anchor(0.5f, 0.5f)
        cm.data = options

        return cm
    }

    /**
     * The label uses colorPrimary at screen density. Anchor y = -1.8 puts the anchor point 1.8
     * label heights above the bitmap's top edge, so the label is drawn below the unit's position.
     * It is centered horizontally.
     */
    private fun createTextMarker(text: String, lat: Double, lon: Double, isActive: Boolean): MarkerOptions {
        val density = activity!!.resources.displayMetrics.density
        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
            textAsBitmap(
                text,
                density, (activity as Activity).getColorFromResource(R.color.colorPrimary)
            )
        )
        return MarkerOptions().position(LatLng(lat, lon))
            .anchor(.5f, -1.8f)
            .zIndex(if (isActive) ACTIVE_MARKER_Z_INDEX else MARKER_Z_INDEX)
            .icon(bitmapDescriptor)
    }

    /**
     * Only objects already on the map are removed. Parts still held as MarkerOptions are skipped.
     */
    override fun removeUnitMarker(unitMarker: UnitMarker) {
        if (unitMarker.data is Marker) {
            (unitMarker.data as Marker).remove()
        }
        if (unitMarker.text is Marker) {
            (unitMarker.text as Marker).remove()
        }
    }

    /**
     * Zooms first, then recenters, both without animation.
     */
    override fun centerOnUnitMarker(unitMarker: UnitMarker, withZoom: Boolean) {
        if (withZoom) googleMap?.moveCamera(CameraUpdateFactory.zoomTo(16f))
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(unitMarker.latitude, unitMarker.longitude)))
    }

    /**
     * An empty list is ignored. The camera first animates to fit all markers with 38 dp padding.
     * When that finishes above zoom 16, for example one marker or markers very close together, it
     * re-animates to the same center at 16. Otherwise the bounds update is animated again, and a
     * cancelled animation stops there.
     */
    override fun centerOnUnitMarkers(unitMarkers: List<UnitMarker>) {
        if (unitMarkers.isEmpty()) return

        val builder = LatLngBounds.Builder()
        unitMarkers.forEach { builder.include(LatLng(it.latitude, it.longitude)) }

        val padding = dpToPx(38f)

        var cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), padding)
        googleMap?.animateCamera(cameraUpdate, object : GoogleMap.CancelableCallback {
            override fun onCancel() {}
            override fun onFinish() {
                val currentCameraPosition = googleMap?.cameraPosition
                if (currentCameraPosition!!.zoom > 16f) {
                    cameraUpdate = CameraUpdateFactory
                        .newLatLngZoom(currentCameraPosition.target, 16f)
                }
                googleMap?.animateCamera(cameraUpdate)
            }
        })
    }

    /**
     * Ignored unless at least 80 dp of map remains on both axes after padding. For example, a 1920
     * px screen with t=200 and b=1700 leaves 20 px, so nothing happens. With isNeedCenter, the
     * camera captured before padding is reapplied afterwards so its target sits at the center of
     * the new padded area.
     */
    override fun setMapPadding(l: Int, t: Int, r: Int, b: Int, isNeedCenter: Boolean) {
        val screenSize = DisplayMetrics()
        (activity as Activity).windowManager.defaultDisplay.getMetrics(screenSize)
        val height = screenSize.heightPixels - t - b
        val width = screenSize.widthPixels - l - r
        if (height < dpToPx(80f) || width < dpToPx(80f)) return

        if (!isNeedCenter) {
            googleMap?.setPadding(l, t, r, b)
            return
        }
        // Returns without changing padding when the map or its camera is missing.
        val cameraPosition = if (googleMap?.cameraPosition != null) googleMap!!.cameraPosition else return
        googleMap?.setPadding(l, t, r, b)

        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
        googleMap?.moveCamera(cameraUpdate)
    }

    override fun zoomIn() {
        googleMap?.animateCamera(CameraUpdateFactory.zoomIn())
        // The listener is called right after the animation starts, so it gets the pre-animation
        // zoom, with latitude, longitude and bearing passed as zeros.
        onCameraChangeListener?.onCameraChangeListener(0.0, 0.0, getZoom(), 0f)
    }

    override fun zoomOut() {
        googleMap?.animateCamera(CameraUpdateFactory.zoomOut())
        onCameraChangeListener?.onCameraChangeListener(0.0, 0.0, getZoom(), 0f)
    }

    /**
     * Returns 0 when there is no map.
     */
    override fun getZoom() = googleMap?.cameraPosition?.zoom ?: 0f

    /**
     * TRIP and TOTAL draw the whole track, SPEEDING passes the same event for both parameters, and
     * IGNITION uses from and to. Every other type, including one fromInt cannot map, falls through
     * to a single point.
     */
    override fun createEventMarker(event: UnitEvent): EventMarker {
        return when {
            EventType.fromInt(event.type) == EventType.TRIP ||
                    EventType.fromInt(event.type) == EventType.TOTAL -> createTwoPointsEventMarker(event)

            EventType.fromInt(event.type) == EventType.SPEEDING ->
            {
                val routes = event
                createSpeedingMarker(routes, event)
            }

            EventType.fromInt(event.type) == EventType.IGNITION -> createIgnitionMarker(event)

            else -> createOnePointEventMarker(event)
        }
    }

    /**
     * Positions are built with zeros in every field but latitude and longitude, only so
     * calculateDistance can compare them. from and to must carry both coordinates, or !! throws.
     * When the distance exceeds 60 in calculateDistance's units, the start, finish and a two-point
     * route are returned; otherwise only the start marker.
     */
    private fun createIgnitionMarker(event: UnitEvent): EventMarker {
        val pointFrom = Position(event.from?.latitude!!,
            event.from?.longitude!!,
            0.0,
            0,0,0,
            0L,
        0L)

        val pointTo = Position(event.to?.latitude!!,
            event.to?.longitude!!,
            0.0,
        0,0,0,
            0L,
        0L)

        //Start marker
        val startMarkerOptions = MarkerOptions()
            .position(LatLng(pointFrom.latitude, pointFrom.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(
                (activity as Activity).vectorDrawableToBitmap(R.drawable.ic_route_start)))
            .anchor(.5f, .9f)

        //Finish marker
        val endMarkerOptions = MarkerOptions()
            .position(LatLng(pointTo.latitude, pointTo.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(
                (activity as Activity).vectorDrawableToBitmap(R.drawable.ic_route_finish)))
            .anchor(.5f, .9f)

        //Route
        val roundLine = PolylineOptions()
            .color(ContextCompat.getColor((activity as Activity), R.color.event_track))
            .width(dpToPx(LINE_WIDTH_DP).toFloat())
            .zIndex(LINE_Z_INDEX)
            .geodesic(true)

        roundLine.addAll(arrayOf(
            LatLng(pointFrom.latitude, pointFrom.longitude),
            LatLng(pointTo.latitude, pointTo.longitude)
        ).toList())

        val eventMarker = if (calculateDistance(pointFrom, pointTo) > 60)
            EventMarkerData(startMarkerOptions, endMarkerOptions, roundLine)
        else
            EventMarkerData(startMarkerOptions)
        return EventMarker(eventMarker)
    }

    /**
     * The marker sits at from by default. THEFT and FUELING events with both latDiff and lonDiff
     * set use those coordinates instead. fromInt must map the type, or !! throws.
     */
    private fun createOnePointEventMarker(e: UnitEvent): EventMarker {
        var lat = e.from!!.latitude!!
        var lon = e.from!!.longitude!!
        if ((EventType.fromInt(e.type) == EventType.THEFT ||
                    EventType.fromInt(e.type) == EventType.FUELING) &&
            e.latDiff != null && e.lonDiff != null
        ) {
            lat = e.latDiff!!
            lon = e.lonDiff!!
        }
        val eventMarker = MarkerOptions()
            .position(
                LatLng(lat, lon)
            )
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    createEventIconBitmap(activity!!, EventType.fromInt(e.type)!!)
                )
            )
        return EventMarker(EventMarkerData(eventMarker))
    }

    /**
     * The track must be non-empty, or first() throws. Start and finish markers are created
     * invisible, so only the red line at zIndex 28 shows, above regular trip lines.
     */
    private fun createSpeedingMarker(trip: UnitEvent, speeding: UnitEvent): EventMarker {
        val start = speeding.track.first()
        val finish = speeding.track.last()

        //Start marker
        val startMarkerOptions = MarkerOptions()
            .position(LatLng(start.latitude, start.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(
                (activity as Activity).vectorDrawableToBitmap(R.drawable.ic_route_start)))
            .anchor(.5f, .9f)
            .visible(false)

        //Finish marker
        val endMarkerOptions = MarkerOptions()
            .position(LatLng(finish.latitude, finish.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(
                (activity as Activity).vectorDrawableToBitmap(R.drawable.ic_route_finish)))
            .anchor(.5f, .9f)
            .visible(false)

        //Route
        val roundLine = PolylineOptions()
            .color(ContextCompat.getColor((activity as Activity), R.color.red_2))
            .width(dpToPx(LINE_WIDTH_DP).toFloat())
            .zIndex(SPEEDING_LINE_Z_INDEX)
            .geodesic(true)
            .addAll(toLatLng(speeding.track))

        val eventMarker = EventMarkerData(startMarkerOptions, endMarkerOptions, roundLine)
        return EventMarker(eventMarker)
    }

    /**
     * The track must be non-empty, or first() throws. For a one-point track the start and finish
     * markers share a position.
     */
    private fun createTwoPointsEventMarker(event: UnitEvent): EventMarker {
        val start = event.track.first()
        val finish = event.track.last()

        //Start marker
        val startMarkerOptions = MarkerOptions()
            .position(LatLng(start.latitude, start.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(
                (activity as Activity).vectorDrawableToBitmap(R.drawable.ic_route_start)))
            .anchor(.5f, .9f)

        //Finish marker
        val endMarkerOptions = MarkerOptions()
            .position(LatLng(finish.latitude, finish.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(
                (activity as Activity).vectorDrawableToBitmap(R.drawable.ic_route_finish)))
            .anchor(.5f, .9f)

        //Route
        val roundLine = PolylineOptions()
            .color(ContextCompat.getColor((activity as Activity), R.color.event_track))
            .width(dpToPx(LINE_WIDTH_DP).toFloat())
            .zIndex(LINE_Z_INDEX)
            .geodesic(true)
            .addAll(toLatLng(event.track))

        val eventMarker = EventMarkerData(startMarkerOptions, endMarkerOptions, roundLine)
        return EventMarker(eventMarker)
    }

    /**
     * Replaces options with live map objects. It expects data to still hold MarkerOptions, so a
     * second call on the same EventMarker throws ClassCastException. The start is replaced only
     * when the add succeeded. The end uses !!, so a null map throws there.
     */
    override fun addEventMarker(eventMarker: EventMarker) {
        var marker: Marker?

        val data = eventMarker.data

        // Add start marker
        marker = googleMap?.addMarker(data.startMarker as MarkerOptions)
        if (marker != null) eventMarker.data.startMarker = marker

        //Add end marker
        if (data.endMarker != null) {
            marker = googleMap?.addMarker(data.endMarker as MarkerOptions)
            eventMarker.data.endMarker = marker!!
        }

        if (data.route == null) return

        //Add route
        val line = data.route as PolylineOptions
        // A wider white copy of the route at zIndex 26 sits under the 27 line, giving the track a
        // white outline.
        val bottomLine = PolylineOptions()
            .color(ContextCompat.getColor((activity as Activity), R.color.white))
            .width(dpToPx(BORDERLINE_WIDTH_DP).toFloat())
            .geodesic(true)
            .zIndex(BORDERLINE_Z_INDEX)
            .addAll(line.points)
        val polyline = googleMap?.addPolyline(line)
        val polylineBg = googleMap?.addPolyline(bottomLine)

        eventMarker.data.route = polyline
        eventMarker.data.routeBg = polylineBg
    }

    /**
     * Does nothing when no geofence overlay is shown.
     */
    override fun hideGeoFences() {
        if (mGeofencesTileOverlay != null) {
            mGeofencesTileOverlay!!.remove()
            mGeofencesTileOverlay = null
        }
    }

    /**
     * Requires addEventMarker to have run so the parts are live objects. A one-point event zooms
     * to 16 on its marker. A two-point event fits the start, the end and every route point, capped
     * at zoom 16.
     */
    override fun centerOnEventMarker(eventMarker: EventMarker) {
        if (eventMarker.data.startMarker !is Marker) return

        var cameraUpdate : CameraUpdate
        if (eventMarker.data.endMarker == null) {
            cameraUpdate = CameraUpdateFactory
                .newLatLngZoom((eventMarker.data.startMarker as Marker).position, 16f)
        } else {
            if (eventMarker.data.endMarker !is Marker) return

            val builder = LatLngBounds.Builder()
            builder.include((eventMarker.data.startMarker as Marker).position)
            builder.include((eventMarker.data.endMarker as Marker).position)
            // The route is read as a live Polyline, so this also relies on addEventMarker having
            // replaced the options.
            if (eventMarker.data.route != null) {
                val polyline = eventMarker.data.route as Polyline
                polyline.points.forEach { builder.include(it) }
            }

            val padding = dpToPx(38f)

            // Measure the zoom the bounds would need, then restore the previous camera
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), padding)
            val prevCameraPosition = googleMap?.cameraPosition
            googleMap?.moveCamera(cameraUpdate)
            val currentCameraPosition = googleMap?.cameraPosition
            googleMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    prevCameraPosition!!.target,
                    prevCameraPosition.zoom
                ) )
            // When not capped, cameraUpdate remains the bounds update and is animated from the
            // restored camera.
            if (currentCameraPosition!!.zoom > 16f)
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentCameraPosition.target, 16f)
        }
        googleMap?.animateCamera(cameraUpdate)
    }

    /**
     * Same corners as getVisibleRegion; throws when the map is null.
     */
    override fun getLatLngBounds(): GeoRect {
        val proj = googleMap!!.projection
        val bounds = proj.visibleRegion.latLngBounds
        return GeoRect(MapPosition(bounds.southwest.latitude, bounds.southwest.longitude),
            MapPosition(bounds.northeast.latitude, bounds.northeast.longitude))
    }

    /**
     * Removes only parts already on the map; parts still held as options are ignored.
     */
    override fun removeEventMarker(eventMarker: EventMarker) {
        if (eventMarker.data.startMarker is Marker)
            (eventMarker.data.startMarker as Marker).remove()
        if (eventMarker.data.endMarker is Marker)
            (eventMarker.data.endMarker as Marker).remove()
        if (eventMarker.data.route is Polyline)
            (eventMarker.data.route as Polyline).remove()
        if (eventMarker.data.routeBg is Polyline)
            (eventMarker.data.routeBg as Polyline).remove()
    }

    /**
     * Only latitude and longitude are kept; other Position fields are dropped.
     */
    private fun toLatLng(points: List<Position>): List<LatLng> {
        return points.map { LatLng(it.latitude, it.longitude) }
    }

    /**
     * Tiles are normally sized by screen density, for example density 2.75 gives 704 px tiles, and
     * the density is also passed to the path builder. With useLowDensity, or when resources is
     * null, tiles are 256 px with density 1.
     */
    private fun getTileProvider(mapLayer: MapLayers.Layers, baseUrl: String,
                                sid: String = "", userId: Long = 0L,
                                useLowDensity: Boolean = false): TileProvider {
        if (resources != null && !useLowDensity) {
            val density = resources!!.displayMetrics.density
            return MapsTileProvider(mapLayer, (256 * density).toInt(), density, baseUrl, sid, userId)
        }
        return MapsTileProvider(mapLayer, 256, 1f, baseUrl, sid, userId)
    }

    /**
     * 100 MiB, which is 104,857,600 bytes.
     */
    private val MAX_DISK_CACHE_BYTES = (100 * 1024 * 1024).toLong()
    /**
     * Opens the cache in the "tiles" folder of the external cache directory. Any exception is
     * logged and returns null, and callers treat null as running without a cache.
     */
    fun openDiskCache(c: Context): DiskLruCache? {
        try {
            return DiskLruCache.open(File(c.externalCacheDir, "tiles"), 1, 3, MAX_DISK_CACHE_BYTES)
        } catch (e: Exception) {
            Log.e("TAG", "Couldn't open disk cache.")
        }

        return null
    }

    /**
     * Opens its own cache instance, separate from the companion tileCache, then deletes and closes
     * it. Any failure is swallowed.
     */
    fun clearDiskCache(c: Context) {
        val diskCache = openDiskCache(c)

        try {
            if (diskCache != null) {
                Log.e("TAG", "Clearing map tile disk cache")
                diskCache.delete()
                diskCache.close()

            }
        } catch (e: Exception) {
        }

    }

    /**
     * Does nothing when the map has no camera. The stored target, zoom and bearing are animated
     * to, and tilt is forced to 0.
     */
    override fun setMapCameraPosition(mapCameraPosition: MapCameraPosition) {
        val currentCamera = googleMap?.cameraPosition
        if (currentCamera != null) {
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(LatLng(mapCameraPosition.latitude, mapCameraPosition.longitude))
                    .zoom(mapCameraPosition.zoom).bearing(mapCameraPosition.bearing).tilt(0f).build()
            )
            googleMap?.animateCamera(cameraUpdate)
        }
    }

    /**
     * padding is subtracted once from each dimension before the 80 dp check. For example, a 1080
     * px width with padding 100 leaves 980 px. The animation then applies padding on every side of
     * the bounds.
     */
    override fun centerOn(geoRect: GeoRect, padding: Int) {
        val screenSize = DisplayMetrics()
        (activity as Activity).windowManager.defaultDisplay.getMetrics(screenSize)
        val height = screenSize.heightPixels - padding
        val width = screenSize.widthPixels - padding
        if (height < dpToPx(80f) || width < dpToPx(80f)) return

        val b = LatLngBounds(
            LatLng(geoRect.southwest.latitude, geoRect.southwest.longitude),
            LatLng(geoRect.northeast.latitude, geoRect.northeast.longitude)
        )

        googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(b, padding))
    }

    /**
     * Removes the current geofence overlay, then adds a new one built for the given session.
     */
    override fun updateGeoFencesLayer(baseUrl: String, sid: String) {
        hideGeoFences()
        showGeoFences(baseUrl, sid)
    }


    /**
     * Builds tile URLs from a layer-specific path template. Each tile is size by size pixels. The
     * template from getTilePath is split once at construction, and getTileUrl fills the
     * placeholders for each tile request.
     */
    inner class MapsTileProvider(val layer: MapLayers.Layers,
                                 size: Int,
                                 densityConstant: Float = 1f,
                                 val baseUrl: String,
                                 sid: String = "",
                                 userId: Long = 0L) : UrlTileProvider(size, size) {

        private val mapLayer: MapLayers
        private val tilePath: List<String>

        init {
            mapLayer = MapLayers(layer)
            val path: CharSequence = mapLayer.getTilePath(sid, densityConstant, userId)
            // Splitting on either brace alternates literal text and placeholder names. A path such
            // as "/t/{Z}/{X}.png" becomes "/t/", "Z", "/", "X", ".png".
            tilePath = path.split("\\{|\\}".toRegex())
        }

        /**
         * Starts from the layer's base URL and appends each segment. Longer segments, and single
         * letters other than the four placeholders, are copied literally. For z = 5, G produces
         * 12.
         */
        override fun getTileUrl(x: Int, y: Int, z: Int): URL? {
            val stringBuilder = StringBuilder()
            stringBuilder.append(mapLayer.getUrl(baseUrl))
            // Single-letter path parts are placeholders: X, Y, Z and G (inverted zoom)
            for (i in tilePath) {
                if (i.length == 1) {
                    when {
                        i[0] == 'X' -> {
                            stringBuilder.append(x)
                            continue
                        }
                        i[0] == 'Y' -> {
                            stringBuilder.append(y)
                            continue
                        }
                        i[0] == 'Z' -> {
                            stringBuilder.append(z)
                            continue
                        }
                        i[0] == 'G' -> {
                            stringBuilder.append(17 - z)
                            continue
                        }
                    }
                }
                stringBuilder.append(i)
            }
            return try {
                URL(stringBuilder.toString())
            } catch (e: MalformedURLException) {
                // A malformed URL is rethrown as an unchecked AssertionError, so it escapes
                // getTileUrl instead of returning null.
                throw AssertionError(e)
            }
        }

    }
}
