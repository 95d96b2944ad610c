/*
 * Drives a VTM map inside a Conductor controller and implements the app's AppMap contract on top
 * of it. The map keeps a fixed stack of layers by index: low-density preload tiles at 1, base
 * tiles at 2, geofence tiles at 3, a white route underlay at 4, the route at 5, markers at 6, the
 * speeding route at 7, and a click layer appended after them. Each replacement removes a layer and
 * inserts the new one at the same index, so the other layers keep their slots. onCreateView may
 * reuse a map view kept in MainActivity.controllers, and initMap then rebuilds everything above
 * the tile layers. Base tiles come from initMapLayer, which opens a shared disk cache on an IO
 * coroutine before swapping layers on the main thread; the create methods build AndroidMarker
 * objects and GeoPoint routes, and the add methods place them on the layers.
 */
package com.jalberix.wialon.presentation.map.base.vtm

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Controller
import com.jalberix.vtm.AndroidMap
import com.jalberix.vtm.AndroidMarker
import com.jalberix.vtm.TextureMapView
import com.jalberix.vtm.tiling.UrlConnectionHttpEngine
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
import java.util.ArrayList
import kotlin.math.log2
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.oscim.android.canvas.AndroidBitmap
import org.oscim.android.canvas.AndroidGraphics
import org.oscim.core.BoundingBox
import org.oscim.core.GeoPoint
import org.oscim.core.MapPosition
import org.oscim.event.MotionEvent
import org.oscim.layers.Layer
import org.oscim.layers.PathLayer
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerInterface
import org.oscim.layers.marker.MarkerSymbol
import org.oscim.map.Map
import org.oscim.layers.tile.bitmap.BitmapTileLayer
import org.oscim.renderer.MapRenderer
import org.oscim.theme.styles.LineStyle
import org.oscim.tiling.source.bitmap.BitmapTileSource

class VtmMapController : Controller(), AppMap {
    override var onMapReadyListener: OnMapReadyListener? = null
    override var onMarkerClickListener: OnMarkerClickListener? = null
    override var onMapClickListener: OnMapClickListener? = null
    override var onMapLongClickListener: OnMapLongClickListener? = null
    override var onMapMovedByGestureListener: OnMapMovedByGestureListener? = null
    override var onMapUpdateListener: OnMapUpdateListener? = null
    override var onCameraChangeListener: OnCameraChangeListener? = null
    /**
     * The setter switches move, zoom and rotation gestures on the map's event layer, and view
     * clickability, together. If the map or view does not exist yet, the safe calls make it a
     * no-op.
     */
    override var mapEnable: Boolean = true
        set(value) {
            map?.eventLayer?.enableMove(value)
            map?.eventLayer?.enableZoom(value)
            map?.eventLayer?.enableRotation(value)
            mapView?.isClickable = value
        }
    /**
     * Last zoom level seen at the end of an animation; -1 never equals a real log2 zoom, so the
     * first ANIM_END always counts as a zoom change.
     */
    private var lastZoom: Float = -1f
    /**
     * Set only through setShowUnitsName; decides whether a unit's name label is put on the markers
     * layer in addUnitMarker and moveUnitMarker.
     */
    private var isUseUnitName: Boolean = false

    /**
     * Main-thread coroutine from initMapLayer that swaps the tile layers; cancelJobs cancels it
     * when a newer request arrives.
     */
    var job: Job? = null
    /**
     * IO coroutine that opens the disk cache; job awaits it so the tile layer is built only after
     * tileCaches has been set or left unchanged.
     */
    var cacheInitJob: Deferred<Unit>? = null
    /**
     * True when onCreateView inflated a new view, false when it reused a stored one; initMap
     * resets the tile layers only when this is true.
     */
    var isfirst = true

    private var map: AndroidMap? = null
    private var inputListener: Map.InputListener? = null
    private var updateListener: Map.UpdateListener? = null
    private var mapView: TextureMapView? = null
    /**
     * Holds unit, user, cluster and event markers; created in initMap and inserted at
     * MARKERS_LAYER.
     */
    private var markersLayer: ItemizedLayer? = null
    /**
     * These three path layers are lateinit and assigned in initMap, so the route methods must not
     * run before onCreateView.
     */
    private lateinit var mRouteOverlay: PathLayer
    private lateinit var mRouteBgOverlay: PathLayer
    private lateinit var mrSpeedingRouteOverlay: PathLayer


    /**
     * The top and bottom paddings from setMapPadding, in pixels; getVisibleRegion and the
     * bounding-box fits subtract them from the usable height.
     */
    private var topMapPadding: Int = 0
    private var bottomMapPadding: Int = 0

    /**
     * The caches live in the companion, so every instance of this controller in the process shares
     * them. The constants are indices into map.layers(), and the code relies on them staying in
     * ascending order.
     */
    companion object {
        /**
         * Per-layer wrapper around tileLruCache; replaced on every initCache call and read by
         * getTileLayer.
         */
        private var tileCaches: VtmLruCache? = null
        /**
         * One disk cache opened lazily by initCache and closed in onDestroyView. Setting it to
         * null there lets the next initCache open it again.
         */
        private var tileLruCache: DiskLruCache? = null
        const val GEOFENCES_LAYER = 3
        /**
         * Key into MainActivity.controllers under which the inflated map view is stored for reuse.
         */
        const val VIEW_ID = "R.layout.controller_vtm_map"
        const val MARKERS_LAYER = 6
        const val SPEEDINGS_LAYER = 7
        const val ROUTE_LAYER = 5
        const val ROUTE_BACKGROUND_LAYER = 4
        const val TILE_LAYER = 2
        const val TILE_PRELOAD_LAYER = 1
    }

    /**
     * Inserts a geofence tile layer, built without the disk cache, at GEOFENCES_LAYER. Whatever
     * occupied that slot is detached first, so repeated calls leave exactly one layer there.
     */
    override fun showGeoFences(baseUrl: String, sessionId: String) {
        try {
            val tiles = map!!.layers()
            val geofances = getTileLayer(
                MapLayers.Layers.JALBERIX_GEOFENCES,
                baseUrl,
                sessionId,
                0,
                false
            )
            // The size check guards against a shorter list. In practice initMap always inserts a
            // placeholder PathLayer at this index.
            if (tiles.size > GEOFENCES_LAYER) {
                tiles[GEOFENCES_LAYER].onDetach()
                tiles.removeAt(GEOFENCES_LAYER)
            }
            tiles.add(GEOFENCES_LAYER, geofances)

            // Firing a position event with the current position makes the new layer load tiles for
            // the area already on screen, without waiting for the user to move the map.
            map!!.events.fire(Map.POSITION_EVENT, getCurrentMapPosition())
            map!!.updateMap(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same replacement as showGeoFences: it builds the layer first, then swaps it in at
     * GEOFENCES_LAYER and forces a redraw.
     */
    override fun updateGeoFencesLayer(baseUrl: String, sid: String) {
        try {
            val geofances = getTileLayer(
                MapLayers.Layers.JALBERIX_GEOFENCES,
                baseUrl,
                sid,
                0,
                false
            )
            val tiles = map!!.layers()

            if (tiles.size > GEOFENCES_LAYER) {
                tiles[GEOFENCES_LAYER].onDetach()
                tiles.removeAt(GEOFENCES_LAYER)
            }
            tiles.add(GEOFENCES_LAYER, geofances)
            map!!.events.fire(Map.POSITION_EVENT, getCurrentMapPosition())
            map!!.updateMap(true)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts an empty placeholder layer in the geofence slot instead of leaving the slot empty, so
     * the route and marker layers above keep their indices.
     */
    override fun hideGeoFences() {
        try {
            val tiles = map!!.layers()
            if (tiles.size > GEOFENCES_LAYER) {
                tiles[GEOFENCES_LAYER].onDetach()
                tiles.removeAt(GEOFENCES_LAYER)
            }
            tiles.add(GEOFENCES_LAYER, VtmEmptyInitLayer(map!!))
            map!!.events.fire(Map.POSITION_EVENT, getCurrentMapPosition())
            map!!.updateMap(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Converts the viewport's maximum scale back to a zoom level. With setMinMaxZoom(_, 17) the
     * max scale is 262143, so this reports about 17.99999 rather than 18.
     */
    override val maxZoomLevel: Float get() {
        return log2(map!!.viewport().maxScale).toFloat()

    }

    override val minZoomLevel: Float get() {
        return map!!.viewport().minZoomLevel.toFloat()
    }

    /**
     * Reuses the first view stored under VIEW_ID when one exists. The view is removed from its old
     * parent first, because a view can have only one parent when Conductor attaches it again.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        isfirst = true
        val ctrler =
            (activity as MainActivity).controllers[VIEW_ID]?.firstOrNull()
        val view: View
        if (ctrler == null) {
            view = inflater.inflate(
                R.layout.controller_vtm_map,
                container,
                false
            )
        } else {
            if (ctrler.parent != null) {
                (ctrler.parent as ViewGroup).removeView(ctrler)
                ctrler.requestLayout()
            }
            view = ctrler
            // A reused view still has its tile layers, so initMap must not replace them with
            // placeholders.
            isfirst = false
        }
        mapView = view.findViewById(R.id.mapView)
        initMap(view)
        return view
    }

    /**
     * Stores this view as the only entry under VIEW_ID, replacing any earlier set, so the next
     * onCreateView picks it up.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        (activity as MainActivity).controllers[VIEW_ID] =
            mutableSetOf(view)

    }

    /**
     * Keeps the view for reuse, then unbinds the listeners bound in initMap and drops the client
     * callbacks. It also closes the shared disk cache and detaches the base tile layers that
     * initMapLayer queued.
     */
    override fun onDestroyView(view: View) {
        (activity as MainActivity).controllers[VIEW_ID] =
            mutableSetOf(view)
        onMapReadyListener = null
        onMarkerClickListener = null
        onMapClickListener = null
        onMapLongClickListener = null
        onMapUpdateListener = null
        inputListener?.let { map?.input?.unbind(it) }
        updateListener?.let { map?.events?.unbind(it) }
        inputListener = null
        updateListener = null
        try {
            // The cache is closed and set to null together; if close throws IOException, the field
            // is still non-null afterwards.
            if (tileLruCache != null) tileLruCache!!.close()
            tileLruCache = null
        } catch (e: IOException) {
            e.printStackTrace()
        }
        clearLayerResources()
        super.onDestroyView(view)
    }

    /**
     * A scale factor of 2.0 over 300 ms raises the zoom by one level, since zoom is log2 of the
     * scale; zoomOut's 0.5 lowers it by one.
     */
    override fun zoomIn() {
        map!!.animator()
            .animateZoom(300, 2.0, 0f, 0f)
        map!!.updateMap(true)
    }

    override fun zoomOut() {
        map!!.animator()
            .animateZoom(300, 0.5, 0f, 0f)
        map!!.updateMap(true)
    }

    /**
     * Animates to a fixed point near Greenwich at zoom level 4.
     */
    override fun centerOnGreenwich() {
        val mapPosition = MapPosition()
        mapPosition.setPosition(51.4934, 0.0098)
        mapPosition.zoomLevel = 4
        map!!.animator()
            .animateTo(mapPosition)
        map!!.updateMap(true)
    }

    /**
     * Each AndroidMarker is removed before its geoPoint changes and added again afterwards, so the
     * layer takes in the new position. The name label is added back only while names are shown,
     * which also removes it from the map when the setting is off.
     */
    override fun moveUnitMarker(
        unitMarkerFrom: UnitMarker,
        position: Pair<Double, Double>
    ) {
        if (unitMarkerFrom.data is AndroidMarker) {
            (unitMarkerFrom.data as AndroidMarker).apply {
                markersLayer?.removeItem(this)
                geoPoint = GeoPoint(
                    position.first,
                    position.second
                )
                markersLayer?.addItem(this)
            }

        }
        if (unitMarkerFrom.text is AndroidMarker) {
            (unitMarkerFrom.text as AndroidMarker).apply {
                markersLayer?.removeItem(this)
                geoPoint = GeoPoint(
                    position.first,
                    position.second
                )
                if (isUseUnitName) markersLayer?.addItem(this)
            }

        }
        map!!.updateMap(true)
    }

    /**
     * Animates to latitude 0, longitude 0 at zoom level 4.
     */
    override fun centerOnZero() {
        val mapPosition = MapPosition()
        mapPosition.setPosition(0.0, 0.0)
        mapPosition.zoomLevel = 4
        map!!.animator()
            .animateTo(mapPosition)
        map!!.updateMap(true)
    }

    /**
     * The bearing is negated here and negated again in setMapCameraPosition: a map bearing of 30
     * reads as -30, and feeding -30 back restores 30.
     */
    override val cameraPosition: MapCameraPosition get() {
        val mapPosition = getCurrentMapPosition()
        return MapCameraPosition().apply {
            bearing = -mapPosition.bearing
            latitude = mapPosition.latitude
            longitude = mapPosition.longitude
            zoom = getZoom()
        }
    }

    /**
     * The bearing is written to the map position as given, with no sign flip.
     */
    override fun changeCameraPositionBearing(bearing: Float) {
        val mapPosition = getCurrentMapPosition()
        mapPosition.bearing = bearing

        map!!.animator().animateTo(mapPosition)
        map!!.updateMap(true)
    }

    override fun setShowUnitsName(show: Boolean) {
        isUseUnitName = show
    }

    /**
     * Binds the gesture and update listeners, resets the tile slots for a fresh view, and drops
     * every layer from index 3 up. It then rebuilds geofence, route, marker, speeding and click
     * layers at their fixed indices. onMapReady follows 100 ms later via the view's message queue.
     */
    private fun initMap(view: View) {
        MapRenderer.setBackgroundColor(getColorFromResource(activity!!, R.color.app_background))
        map = mapView!!.map()
        // Runs on every input event. It reports the gesture and the current centre with zoom =
        // log2(scale); for example, a scale of 1024 reports zoom 10. Bearing is always reported as
        // 0.
        inputListener = Map.InputListener { _, _ ->
            val position = getCurrentMapPosition()
            val zoomLevel = log2(position.scale).toFloat()
            onMapMovedByGestureListener?.onMapMovedByGesture()
            onCameraChangeListener?.onCameraChangeListener(
                position.latitude,
                position.longitude,
                zoomLevel,
                0f
            )
        }
        map!!.input.bind(inputListener!!)
        // Only ANIM_END events count. onMapUpdate fires just when the zoom differs from lastZoom,
        // so a pan that ends at the same zoom triggers the camera callback but not onMapUpdate.
        updateListener = Map.UpdateListener { e, _ ->
            if (e == Map.ANIM_END) {
                val position = getCurrentMapPosition()
                val zoomLevel = log2(position.scale).toFloat()
                if (lastZoom != zoomLevel) {

                    onMapUpdateListener?.onMapUpdate()
                    lastZoom = zoomLevel
                }
                onCameraChangeListener?.onCameraChangeListener(
                    position.latitude,
                    position.longitude,
                    zoomLevel,
                    0f
                )
            }
        }
        map!!.events.bind(updateListener!!)


        if (isfirst) {
            try {
                map?.clearMap()
                // TILE_LAYER (2) is removed before TILE_PRELOAD_LAYER (1). Removing index 1 first
                // would shift the base tile layer down to index 1, and the second removal would
                // then take the wrong layer.
                if (map!!.layers().size > TILE_LAYER) {
                    map!!.layers()[TILE_LAYER].onDetach()
                    map!!.layers().removeAt(TILE_LAYER)
                }
                if (map!!.layers().size > TILE_PRELOAD_LAYER) {
                    map!!.layers()[TILE_PRELOAD_LAYER].onDetach()
                    map!!.layers().removeAt(TILE_PRELOAD_LAYER)
                }
                // Empty placeholders hold slots 1 and 2 until initMapLayer puts real tile layers
                // there.
                val tiles = VtmEmptyInitLayer(map!!)
                val layer = VtmEmptyInitLayer(map!!)
                map!!.layers().add(TILE_PRELOAD_LAYER, layer)

                map!!.layers().add(TILE_LAYER, tiles)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val list = map!!.layers()

        // Clears everything from GEOFENCES_LAYER upward. On a reused view this removes the
        // geofence, route, marker and click layers of the previous use, which the lines below
        // create again.
        list.subList(3, map!!.layers().size).clear()

        //Bitmap from Drawable
        val bitmap = AndroidGraphics.drawableToBitmap(resources, R.drawable.active_map_pin)

        //Marker hotspot placement in relation to the view
        val markerHotspot = MarkerSymbol.HotspotPlace.CENTER

        //Creating the marker symbol
        val symbol = MarkerSymbol(bitmap, markerHotspot, true)
        // The default symbol is the active pin drawn centred. Each marker added later sets its own
        // symbol.
        markersLayer = ItemizedLayer(
            map!!,
            ArrayList(),
            symbol,
            object : ItemizedLayer.OnItemGestureListener<MarkerInterface> {
                // Reports the tapped item's data field. For unit markers, addUnitMarker sets that
                // field to the cluster data. Returning true consumes the tap.
                override fun onItemSingleTapUp(index: Int, item: MarkerInterface?): Boolean {
                    onMarkerClickListener?.onMarkerClick((item as AndroidMarker).data)
                    return true
                }

                // Long presses on markers are consumed without any callback.
                override fun onItemLongPress(index: Int, item: MarkerInterface?): Boolean {
                    return true
                }

            })


        val routeStyle =
            LineStyle(
                ContextCompat.getColor(activity!!.applicationContext, R.color.event_track),
                dpToPx(2f).toFloat(), org.oscim.backend.canvas.Paint.Cap.ROUND
            )

        // The white 4 dp line goes at ROUTE_BACKGROUND_LAYER, under the 2 dp route line, so the
        // track is drawn with a white outline.
        val routeBgStyle =
            LineStyle(
                ContextCompat.getColor(activity!!.applicationContext, R.color.color_white),
                dpToPx(4f).toFloat(), org.oscim.backend.canvas.Paint.Cap.ROUND
            )


        val speedingRouteStyle =
            LineStyle(
                ContextCompat.getColor(activity!!.applicationContext, R.color.red_2),
                dpToPx(2f).toFloat(), org.oscim.backend.canvas.Paint.Cap.ROUND
            )


        mRouteOverlay = PathLayer(map!!, routeStyle)
        mrSpeedingRouteOverlay = PathLayer(map!!, speedingRouteStyle)

        mRouteBgOverlay = PathLayer(map!!, routeBgStyle)

        // Long clicks are turned into map coordinates and reported with the current zoom truncated
        // to an Int; a point that cannot be mapped is ignored. Plain clicks notify the listener
        // before the base handling runs.
        val clicklayer = object : VtmClickLayer(map!!) {
            override fun onMapLongClick(e: org.oscim.event.MotionEvent) {
                val position = fromScreenLocation(e.x, e.y)
                if (position != null) {
                    onMapLongClickListener?.onMapLongClick(
                        position.latitude,
                        position.longitude,
                        getZoom().toInt()
                    )
                }
            }

            override fun onMapClick(e: MotionEvent) {
                onMapClickListener?.onMapClick()
                super.onMapClick(e)
            }
        }

        // An empty PathLayer fills slot 3, so later geofence calls find a layer there to detach
        // and replace.
        list.add(GEOFENCES_LAYER, PathLayer(map!!, routeStyle))



        // Insertion order matters: each add targets the next index after the one before, so the
        // layers land at 4, 5, 6 and 7, with the speeding route drawn above the markers.
        markersLayer?.apply {
            list.add(ROUTE_BACKGROUND_LAYER, mRouteBgOverlay)
            list.add(ROUTE_LAYER, mRouteOverlay)
            list.add(MARKERS_LAYER, this)
            list.add(SPEEDINGS_LAYER, mrSpeedingRouteOverlay)

        }
        // Appended after index 7, so the click layer sits above all the others.
        list.add(clicklayer)

        markersLayer?.removeAllItems()

        map!!.updateMap(true)




        view.postDelayed({
            onMapReadyListener?.onMapReady()
        }, 100)

    }

    /**
     * The max scale is 2^(maxZoom+1) - 1. For maxZoom 17 that is 262144 - 1 = 262143, just below
     * the scale of zoom 18. maxZoom must stay below 30 for the Int shift to stay positive.
     */
    override fun setMinMaxZoom(
        minZoom: Int,
        maxZoom: Int
    ) {
        map!!.viewport().minZoomLevel = minZoom
        map!!.viewport().setMaxScale((1 shl (maxZoom + 1)) - 1.0)
    }

    /**
     * Zoom is derived as log2 of the current scale, matching the listener callbacks.
     */
    override fun getZoom(): Float {
        val position = getCurrentMapPosition()
        return log2(position.scale).toFloat()
    }

    /**
     * Pauses and resumes the map view's rendering along with the hosting activity.
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        mapView?.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        mapView?.onResume()
    }

    /**
     * Reads the current bounding box and returns it as south-west and north-east corners; the
     * paddings from setMapPadding are not applied here.
     */
    override fun getLatLngBounds(): GeoRect {
        map!!.getBoundingBox(0).apply {
            return GeoRect(
                com.jalberix.wialon.presentation.map.base.entities.Position(minLatitude, minLongitude),
                com.jalberix.wialon.presentation.map.base.entities.Position(maxLatitude, maxLongitude)
            )
        }
    }

    /**
     * Opens a 100 MiB (104857600 bytes) cache in a "vtiles" folder under the app's external cache
     * directory. Any failure is logged and returns null, so tiles then load without a disk cache.
     */
    private fun openDiskCache(c: Context): DiskLruCache? {
        val MAX_DISK_CACHE_BYTES = 100 * 1024 * 1024.toLong()
        return try {
            DiskLruCache.open(
                File(c.externalCacheDir, "vtiles"),
                1,
                1,
                MAX_DISK_CACHE_BYTES
            )
        } catch (e: Exception) {
            Log.e(
                "TAG",
                "Couldn't open disk cache."
            )
            null
        }
    }

    /**
     * Base tile layers taken out by initMapLayer wait here; their onDetach runs only when
     * clearLayerResources is called from onDestroyView.
     */
    var layersToDispose = mutableListOf<Layer>()

    private fun clearLayerResources() {
        layersToDispose.forEach {
            it.onDetach()
        }
        layersToDispose.clear()
    }

    /**
     * Runs on the IO dispatcher. It opens the shared disk cache once, then wraps it in a
     * VtmLruCache named after the layer. Exceptions are swallowed, so on failure tileCaches keeps
     * its earlier value, which may be null.
     */
    private fun initCache(mapLayer: MapLayers.Layers) {
        try {
            if (tileLruCache == null) tileLruCache =
                openDiskCache(activity!!.applicationContext)
            if (tileLruCache != null)
                tileCaches = VtmLruCache(
                    mapLayer.name,
                    tileLruCache!!
                )
        } catch (e: Exception) {

        }
    }

    override fun cancelAsyncCacheInit() {
        cancelJobs()
    }

    /**
     * Cancels the cache-init and layer-swap coroutines if they are still running. A job that has
     * already finished is left alone.
     */
    private fun cancelJobs() {
        cacheInitJob?.let {
            if (it.isActive)
                it.cancel()
        }

        job?.let {
            if (it.isActive)
                it.cancel()
        }

    }

    /**
     * Cancels any pending swap, starts cache init on IO, and swaps layers on Main only after the
     * cache init has finished. A quick second call therefore cancels the first swap, and only the
     * latest layer is installed. The clear argument is not read here.
     */
    override fun initMapLayer(
        mapLayer: MapLayers.Layers,
        baseUrl: String,
        sessionId: String,
        userId: Long,
        clear: Boolean
    ) {
        cancelJobs()

        cacheInitJob = GlobalScope.async(Dispatchers.IO) {
            initCache(mapLayer)
        }
        job = GlobalScope.launch(Dispatchers.Main) {
            cacheInitJob?.await()
            try {
                val tiles = map?.layers()
                val layer = getTileLayer(
                    mapLayer,
                    baseUrl,
                    sessionId,
                    userId
                )
                // The order matters here too: slot 2 is removed before slot 1, and the new layers
                // are inserted at 1 and then 2. The removed layers are queued for detaching rather
                // than detached at once.
                map!!.clearMap()
                if (tiles!!.size > TILE_LAYER) {
                    layersToDispose.add(map!!.layers()[TILE_LAYER])
                    map!!.layers().removeAt(TILE_LAYER)
                }
                if (tiles.size > TILE_PRELOAD_LAYER) {
                    layersToDispose.add(map!!.layers()[TILE_PRELOAD_LAYER])
                    map!!.layers().removeAt(TILE_PRELOAD_LAYER)
                }

                // Only JALBERIX_MAPS gets a preload layer. It uses the same source at density 1
                // and no disk cache; every other layer type gets an empty placeholder in slot 1.
                var preloadLayer: Layer = VtmEmptyInitLayer(map!!)
                if (mapLayer == MapLayers.Layers.JALBERIX_MAPS) {
                    preloadLayer = getTileLayer(
                        mapLayer,
                        baseUrl,
                        sessionId,
                        userId,
                        false,
                        true
                    )
                }
                map!!.layers().add(TILE_PRELOAD_LAYER, preloadLayer)
                map!!.layers().add(TILE_LAYER, layer)
                map!!.updateMap(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a bitmap tile layer. The source name joins the layer name and sid, so sources for
     * different sessions get different names. The tile path template depends on screen density
     * unless useLowDensity forces 1.
     */
    private fun getTileLayer(
        mapLayer: MapLayers.Layers,
        baseUrl: String,
        sid: String = "",
        userId: Long,
        useCache: Boolean = true,
        useLowDensity: Boolean = false
    ): BitmapTileLayer {

        val density = if (useLowDensity) 1f else resources!!.displayMetrics.density

        val tileSource = BitmapTileSource.builder()
            .url(MapLayers(mapLayer).getUrl(baseUrl))
            .name(mapLayer.name + "_" + sid)
            .tilePath(MapLayers(mapLayer).getTilePath(sid, density, userId))
            .httpFactory(UrlConnectionHttpEngine.OkHttpFactory())
            .build()

        // Substitutes the tile coordinates into the path template
        tileSource.setUrlFormatter { source, tile ->
            val path = StringBuilder()
            // Each tilePath part is either a token or literal text. With parts "/", "Z", "/", "X",
            // "/", "Y" and tile x 10, y 12 at zoom 5, the path is "/5/10/12". A "G" part yields 17
            // - zoom, so 12 at zoom 5.
            for (part in source.tilePath) {
                when (part) {
                    "X" -> path.append(tile.tileX)
                    "Y" -> path.append(tile.tileY)
                    "Z" -> path.append(tile.zoomLevel.toInt())
                    "G" -> path.append(17 - tile.zoomLevel)
                    else -> path.append(part)
                }
            }
            path.toString()
        }

        // Geofence and preload layers pass useCache = false. Layers built before the disk cache
        // opens also go without one.
        if (tileCaches != null && useCache) {
            tileSource.setCache(tileCaches)
        }
        return BitmapTileLayer(map!!, tileSource)
    }

    /**
     * Builds the unit's icon marker and a separate name label, both at the unit's position, but
     * adds neither to the map; addUnitMarker does that. The label is centred horizontally, and its
     * vertical hotspot at -1.8 of its height places it outside the bitmap, offset from the point.
     */
    override fun createUnitMarker(
        unit: UnitModel,
        isActive: Boolean
    ): UnitMarker {

        val unitMarker = UnitMarker.createMarker(unit)
        unitMarker.data = AndroidMarker(
            unit.id,
            "",
            "",
            GeoPoint(unitMarker.latitude, unitMarker.longitude)
        )

        val unitMarkerText = AndroidMarker(
            unit.id,
            unitMarker.name,
            "",
            GeoPoint(unitMarker.latitude, unitMarker.longitude)
        )
        val bitmap = textAsBitmap(
            unitMarker.name,
            activity!!.resources.displayMetrics.density,
            getColorFromResource(activity!!, R.color.colorPrimary)
        )
        unitMarkerText.setMarker(
            MarkerSymbol(
                AndroidBitmap(bitmap),
                0.5f,
                -1.8f,
                true
            )
        )
        unitMarker.text = unitMarkerText

        return unitMarker

    }

    /**
     * The user's marker uses id -1. Unlike unit markers, it is added to the markers layer at once,
     * centred on the given bitmap.
     */
    override fun createUserMarker(
        currentLocation: Location,
        myLocationBitmap: android.graphics.Bitmap
    ): UnitMarker {
        val myLocationMarker = UnitMarker(
            -1, currentLocation.latitude, currentLocation.longitude,
            "", ""
        )

        myLocationMarker.data =
            AndroidMarker(
                -1, "", "", GeoPoint(
                    myLocationMarker.latitude,
                    myLocationMarker.longitude
                )
            ).apply {
                setMarker(
                    MarkerSymbol(
                        AndroidBitmap(myLocationBitmap),
                        MarkerSymbol.HotspotPlace.CENTER, true
                    )
                )
            }
        markersLayer?.addItem(myLocationMarker.data as AndroidMarker)

        map!!.updateMap(true)
        return myLocationMarker
    }

    /**
     * Writes the new coordinates into the UnitMarker and moves its AndroidMarker's geoPoint in
     * place. It neither re-adds the item nor asks for a redraw.
     */
    override fun updateUserPosition(
        myLocationMarker: UnitMarker,
        currentLocation: Location
    ): UnitMarker {
        myLocationMarker.latitude = currentLocation.latitude;
        myLocationMarker.longitude = currentLocation.longitude
        if (myLocationMarker.data != null && myLocationMarker.data is AndroidMarker) {
            (myLocationMarker.data as AndroidMarker).geoPoint =
                GeoPoint(currentLocation.latitude, currentLocation.longitude)
        }
        return myLocationMarker
    }

    /**
     * Removes both the icon and the name label, so it works whether or not the label was ever
     * shown.
     */
    override fun removeUnitMarker(unitMarker: UnitMarker) {
        if (unitMarker.data is AndroidMarker) {
            markersLayer?.removeItem((unitMarker.data as AndroidMarker))
        }
        if (unitMarker.text is AndroidMarker) {
            markersLayer?.removeItem((unitMarker.text as AndroidMarker))
        }

        map!!.updateMap(true)
    }

    /**
     * Cluster markers use id 0 and get no symbol until addUnitMarker assigns one.
     */
    override fun createClusterMarker(
        lat: Double,
        longitude: Double
    ): UnitMarker {
        val clusterMarker = UnitMarker.createCluster(lat, longitude)
        clusterMarker.data = AndroidMarker(
            0, "", "",
            GeoPoint(clusterMarker.latitude, clusterMarker.longitude)
        )


        return clusterMarker
    }

    /**
     * Assigns the bitmap as a centred symbol, with the billboard flag set to false, unlike the
     * other symbols in this file. It copies clusterData into the AndroidMarker, where the tap
     * handler reads it. Nothing is added when data is not an AndroidMarker.
     */
    override fun addUnitMarker(
        unitMarker: UnitMarker,
        bitmapDescriptor: android.graphics.Bitmap
    ) {
        if (unitMarker.data != null && unitMarker.data is AndroidMarker) {
            (unitMarker.data as AndroidMarker).setMarker(
                MarkerSymbol(
                    AndroidBitmap(bitmapDescriptor),
                    MarkerSymbol.HotspotPlace.CENTER, false
                )
            )

            (unitMarker.data as AndroidMarker)
                .apply {
                    data = unitMarker.clusterData
                    markersLayer?.addItem(this)
                }
            if (unitMarker.text is AndroidMarker && isUseUnitName) {
                markersLayer?.addItem(unitMarker.text as AndroidMarker)
            }


            map!!.updateMap(true)
        }
    }

    override fun setMapCameraPosition(mapCameraPosition: MapCameraPosition) {
        val mapPosition = getCurrentMapPosition()
        mapPosition.bearing = -mapCameraPosition.bearing
        mapPosition.setPosition(
            mapCameraPosition.latitude,
            mapCameraPosition.longitude
        )
        mapPosition.zoomLevel = mapCameraPosition.zoom.toInt()

        map!!.animator().animateTo(mapPosition)
        map!!.updateMap(true)
    }

    /**
     * An empty list leaves the camera unchanged. A single marker is centred at zoom 16 without
     * animation. Two or more are fitted into a box 50 dp smaller than the view in each dimension,
     * capped at zoom 16, and animated over one second.
     */
    override fun centerOnUnitMarkers(unitMarkers: List<UnitMarker>) {
        if (unitMarkers.isEmpty())
            return

        val points = ArrayList<GeoPoint>()
        unitMarkers.forEach {
            points.add(GeoPoint(it.latitude, it.longitude))
        }
        if (unitMarkers.size < 2) {
            map!!.setCenter(
                points[0].latitude,
                points[0].longitude,
                16
            )

            mapView!!.setPadding(
                dpToPx(50f),
                dpToPx(50f),
                dpToPx(50f),
                dpToPx(50f)
            )
            map!!.updateMap(true)
            return
        }


        val bound = BoundingBox(points)
        mapView!!.setPadding(
            dpToPx(50f),
            dpToPx(50f),
            dpToPx(50f),
            dpToPx(50f)
        )
        val position =
            MapPosition()
        position.setByBoundingBox(
            bound,
            mapView!!.width - dpToPx(50f),
            mapView!!.height - dpToPx(50f)
        )

        // The cap keeps markers that lie close together from zooming past level 16; a box fit to
        // two nearby points could otherwise pick a much higher level.
        if (position.zoomLevel > 16) {
            position.zoomLevel = 16
        }


        map!!.animator().animateTo(1000, position)
        map!!.updateMap(true)
    }

    /**
     * Shifts the viewport centre vertically by (t - b) / map height. With a height of 1000, t =
     * 200 and b = 100, that is 0.2 - 0.1 = 0.1. The top and bottom values are stored for later box
     * fits, and the new camera is reported at once.
     */
    override fun setMapPadding(
        l: Int,
        t: Int,
        r: Int,
        b: Int,
        isNeedCenter: Boolean
    ) {
        val topDelta = b / map!!.height.toFloat()
        val bottomDelta = t / map!!.height.toFloat()


        topMapPadding = t
        bottomMapPadding = b
        map?.viewport()?.setMapViewCenter(
            0f,
            bottomDelta - topDelta

        )
        // Re-applying the current position and firing a position event makes the centre shift take
        // effect and lets tile layers load for the moved view.
        map!!.setMapPosition(getCurrentMapPosition())
        map!!.events.fire(Map.POSITION_EVENT, getCurrentMapPosition())
        map!!.updateMap(true)
        val position = getCurrentMapPosition()
        val zoomLevel = log2(position.scale).toFloat()
        onCameraChangeListener?.onCameraChangeListener(
            position.latitude,
            position.longitude,
            zoomLevel,
            0f
        )

    }

    /**
     * TRIP and TOTAL events become start and finish markers with a track route; SPEEDING becomes
     * red dots with a red route; IGNITION gets its own handling. Any other type, including one
     * that fromInt does not map, goes to the single-point builder.
     */
    override fun createEventMarker(event: UnitEvent): EventMarker {
        val eventType = EventType.fromInt(event.type)

        return when (eventType) {
            EventType.TRIP -> {
                createTwoPointsEventMarker(event)
            }
            EventType.TOTAL -> {
                createTwoPointsEventMarker(event)
            }
            EventType.SPEEDING -> {
                // The same event is passed as both arguments.
                createSpeedingMarker(event, event)
            }
            EventType.IGNITION -> {
                createIgnitionMarker(event)
            }
            else -> {
                createOnePointEventMarker(event)
            }
        }
    }

    /**
     * Requires non-null from and to coordinates; the !! operators throw otherwise. A straight
     * two-point route with a finish marker is built only when the distance exceeds 60. Otherwise
     * only the start marker is kept, so a short ignition event shows a single pin.
     */
    private fun createIgnitionMarker(event: UnitEvent): EventMarker {
        val fromPosition = with(event.from!!) {
            Position(latitude!!, longitude!!, 0.0, 0, 0, 0, 0, 0)
        }
        val toPosition = with(event.to!!) {
            Position(latitude!!, longitude!!, 0.0, 0, 0, 0, 0, 0)
        }

        val startMarker = AndroidMarker(
            "",
            "", GeoPoint(
                fromPosition.latitude,
                fromPosition.longitude
            )
        ).apply {
            // A hotspot of 0.5, 0.9 anchors the icon near its bottom centre.
            val bitmap = vectorDrawableToBitmap(
                activity!!.applicationContext,
                R.drawable.ic_route_start
            )
            setMarker(
                MarkerSymbol(
                    AndroidBitmap(bitmap), 0.5f, 0.9f, true
                )
            )
        }
        val endMarker =
            AndroidMarker(
                "", "",
                GeoPoint(toPosition.latitude, toPosition.longitude)
            )
                .apply {
                    val bitmap = vectorDrawableToBitmap(
                        activity!!.applicationContext,
                        R.drawable.ic_route_finish
                    )

                    setMarker(
                        MarkerSymbol(
                            AndroidBitmap(bitmap), 0.5f, 0.9f, true
                        )
                    )

                }

        val route = arrayListOf(
            GeoPoint(fromPosition.latitude, fromPosition.longitude),
            GeoPoint(toPosition.latitude, toPosition.longitude)
        )

        val markerData = if (calculateDistance(
                fromPosition,
                toPosition
            ) > 60
        ) {
            EventMarkerData(
                startMarker,
                endMarker,
                route
            )
        } else {
            EventMarkerData(
                startMarker
            )
        }


        return EventMarker(markerData)
    }

    private fun createSpeedingMarker(
        trip: UnitEvent,
        speeding: UnitEvent
    ): EventMarker {

        // first() and last() throw on an empty track, so a speeding event needs at least one
        // point.
        val startPositon = speeding.track.first()
        val stopPosition = speeding.track.last()

        val startMarker =
            AndroidMarker(
                "", "",
                GeoPoint(startPositon.latitude, startPositon.longitude)
            ).apply {
                // A hotspot of 0, 0 anchors each red dot by its top-left corner.
                val bitmap = vectorDrawableToBitmap(
                    activity!!.applicationContext,
                    R.drawable.red_dot
                )
                setMarker(
                    MarkerSymbol(
                        AndroidBitmap(bitmap), 0f, 0f, true
                    )
                )
            }
        val endMarker =
            AndroidMarker(
                "", "",
                GeoPoint(stopPosition.latitude, stopPosition.longitude)
            )
                .apply {
                    val bitmap = vectorDrawableToBitmap(
                        activity!!.applicationContext,
                        R.drawable.red_dot
                    )
                    setMarker(
                        MarkerSymbol(
                            AndroidBitmap(bitmap), 0f, 0f, true
                        )
                    )
                }

        // The whole track goes into speedingRoute rather than route, so addEventMarker draws it in
        // the red layer above the markers.
        val speedingRoute = ArrayList<GeoPoint>(
            speeding.track.map {
                GeoPoint(it.latitude, it.longitude)
            }
        )


        val markerData =
            EventMarkerData(startMarker, endMarker, speedingRoute = speedingRoute)

        return EventMarker(markerData)
    }

    private fun createOnePointEventMarker(e: UnitEvent): EventMarker {

        // Starts from the event's from coordinates, which must be non-null.
        var latitude = e.from!!.latitude!!
        var longitude = e.from!!.longitude!!

        // For THEFT and FUELING events, latDiff and lonDiff replace the position only when both
        // are present; otherwise the from position is kept.
        if ((EventType.fromInt(e.type) == EventType.THEFT
                    ||
                    EventType.fromInt(e.type) == EventType.FUELING) && e.latDiff != null &&
            e.lonDiff != null
        ) {
            latitude = e.latDiff!!
            longitude = e.lonDiff!!

        }

        val startMarker =
            AndroidMarker(
                "",
                "",
                GeoPoint(
                    latitude,
                    longitude
                )
            ).apply {
                // The icon comes from the event type, which must map to a non-null EventType here.
                // BOTTOM_CENTER puts the point of the icon on the location.
                val bitmap = createEventIconBitmap(
                    activity!!.applicationContext,
                    EventType.fromInt(e.type)!!
                )
                setMarker(
                    MarkerSymbol(
                        AndroidBitmap(bitmap),
                        MarkerSymbol.HotspotPlace.BOTTOM_CENTER, true
                    )
                )
            }

        val markerData = EventMarkerData(startMarker)

        return EventMarker(markerData)
    }

    private fun createTwoPointsEventMarker(event: UnitEvent): EventMarker {
        // As with speeding, the track must hold at least one point. The start and finish markers
        // take its first and last points, and the full track becomes the route.
        val startPositon = event.track.first()
        val stopPosition = event.track.last()

        val startMarker =
            AndroidMarker(
                "",
                "",
                GeoPoint(startPositon.latitude, startPositon.longitude)
            ).apply {
                val bitmap = vectorDrawableToBitmap(
                    activity!!.applicationContext,
                    R.drawable.ic_route_start
                )
                setMarker(
                    MarkerSymbol(
                        AndroidBitmap(bitmap), 0.5f, 0.9f, true
                    )
                )
            }
        val endMarker =
            AndroidMarker(
                "", "",
                GeoPoint(stopPosition.latitude, stopPosition.longitude)
            )
                .apply {
                    val bitmap = vectorDrawableToBitmap(
                        activity!!.applicationContext,
                        R.drawable.ic_route_finish
                    )

                    setMarker(
                        MarkerSymbol(
                            AndroidBitmap(bitmap), 0.5f, 0.9f, true
                        )
                    )

                }

        val route =
            ArrayList<GeoPoint>(
                event.track.map {
                    GeoPoint(it.latitude, it.longitude)
                }
            )

        val markerData = EventMarkerData(startMarker, endMarker, route)

        return EventMarker(markerData)
    }

    /**
     * Returns null when there is no map to convert the screen point.
     */
    override fun fromScreenLocation(x: Float, y: Float): com.jalberix.wialon.presentation.map.base.entities.Position? {
        val position = map?.viewport()?.fromScreenPoint(x, y)
        return if (position != null) com.jalberix.wialon.presentation.map.base.entities.Position(
            position.latitude,
            position.longitude
        ) else null

    }

    /**
     * Converts through the viewport and truncates the screen coordinates to whole pixels.
     */
    override fun toScreenLocation(latitude: Double, longitude: Double): android.graphics.Point {
        val point = org.oscim.core.Point()
        map!!.viewport().toScreenPoint(GeoPoint(latitude, longitude), point)
        return android.graphics.Point(point.x.toInt(), point.y.toInt())
    }


    /**
     * Takes the viewport box and converts it to degrees. It then trims the bottom and top by the
     * padding share of the view height: a 10° tall box in a 1000 px view with 200 px top padding
     * loses 2° from ymax. The trim is linear in degrees.
     */
    override fun getVisibleRegion(): GeoRect {
        val bbox = map!!.viewport().getBBox(null, 0)
        bbox.map2mercator()
        val topInset = bbox.height * (topMapPadding / mapView!!.height.toFloat())
        val bottomInset = bbox.height * (bottomMapPadding / mapView!!.height.toFloat())

        bbox.ymin = (bbox.ymin + bottomInset)
        bbox.ymax = (bbox.ymax - topInset)
        val v = GeoRect(
            com.jalberix.wialon.presentation.map.base.entities.Position(bbox.ymin, bbox.xmin),
            com.jalberix.wialon.presentation.map.base.entities.Position(bbox.ymax, bbox.xmax)
        )

        return v
    }

    /**
     * The start marker must be an AndroidMarker, or the cast throws. Routes replace the points
     * already on the shared path layers, so only one event's route is visible at a time.
     */
    override fun addEventMarker(eventMarker: EventMarker) {

        val data = eventMarker.data

        markersLayer?.addItem(data.startMarker as AndroidMarker)

        if (data.endMarker != null) {
            markersLayer?.addItem(data.endMarker as AndroidMarker)
        }

        if (data.route != null) {
            mRouteOverlay.setPoints(data.route as List<GeoPoint>)
            mRouteBgOverlay.setPoints(data.route as List<GeoPoint>)
        }

        if (data.speedingRoute != null) {
            mrSpeedingRouteOverlay.setPoints(data.speedingRoute as List<GeoPoint>)
        }

        map!!.updateMap(true)
    }

    /**
     * A single-point event centres on its marker at zoom 16. Otherwise the fit covers the start,
     * the end, and the route or, failing that, the speeding route, inside the view less 50 dp on
     * each side and less the stored top and bottom padding.
     */
    override fun centerOnEventMarker(eventMarker: EventMarker) {
        if (eventMarker.data.startMarker !is AndroidMarker)
            return
        val androidmarker = eventMarker.data.startMarker as AndroidMarker
        val position = MapPosition()
        if (eventMarker.data.endMarker == null) {

            position.setPosition(
                androidmarker.geoPoint.latitude,
                androidmarker.geoPoint.longitude
            )
            position.setZoomLevel(16)
        } else {
            if (eventMarker.data.endMarker !is AndroidMarker)
                return

            val tmp = ArrayList<GeoPoint>()
            tmp.add(androidmarker.geoPoint)
            tmp.add((eventMarker.data.endMarker as AndroidMarker).geoPoint)
            if (eventMarker.data.route != null) {
                tmp.addAll(eventMarker.data.route as List<GeoPoint>)
            } else if (eventMarker.data.speedingRoute != null) {
                tmp.addAll(eventMarker.data.speedingRoute as List<GeoPoint>)
            }
            val bound = BoundingBox(tmp)
            position.setByBoundingBox(
                bound,
                mapView!!.width - dpToPx(50f) * 2,
                mapView!!.height - dpToPx(50f) * 2 - (topMapPadding + bottomMapPadding)
            )
        }
        map!!.animator().animateTo(
            position
        )
        map!!.updateMap(true)
    }

    /**
     * Any event with a route clears all three path layers, including any route drawn by another
     * event.
     */
    override fun removeEventMarker(eventMarker: EventMarker) {
        if (eventMarker.data.startMarker is AndroidMarker) {
            markersLayer?.removeItem(eventMarker.data.startMarker as AndroidMarker)
        }

        if (eventMarker.data.endMarker != null) {
            if (eventMarker.data.endMarker is AndroidMarker)
                markersLayer?.removeItem(eventMarker.data.endMarker as AndroidMarker)
        }

        if (eventMarker.data.route != null || eventMarker.data.speedingRoute != null) {
            mRouteOverlay.clearPath()
            mRouteBgOverlay.clearPath()
            mrSpeedingRouteOverlay.clearPath()
        }
        map!!.updateMap(true)

    }

    /**
     * With zoom, the camera moves at once to the marker at level 16. Without it, the move is
     * posted to run 600 ms later on the calling thread's Looper and keeps the current zoom.
     */
    override fun centerOnUserMarker(
        marker: UnitMarker,
        withZoom: Boolean
    ) {
        if (withZoom) {
            map?.mapPosition?.apply {
                setPosition(marker.latitude, marker.longitude)
                setZoomLevel(16)

            }?.also {
                animateMapToPosition(it)
            }
        } else {
            Handler().postDelayed({
                map?.mapPosition?.apply {
                    setPosition(marker.latitude, marker.longitude)
                }?.also {
                    animateMapToPosition(it)
                }
            }, 600)
        }
    }

    /**
     * Recentres on the unit right away and sets zoom 16 only when withZoom is true.
     */
    override fun centerOnUnitMarker(
        unitMarker: UnitMarker,
        withZoom: Boolean
    ) {
        map!!.mapPosition.apply {
            setPosition(unitMarker.latitude, unitMarker.longitude)
            if (withZoom)
                setZoomLevel(16)
        }.also {
            animateMapToPosition(it)
        }
    }

    /**
     * Fits the rectangle inside the view less pading on every side and less the stored vertical
     * paddings, capped at zoom 16. The redraw is left to the animator.
     */
    override fun centerOn(geoRect: GeoRect, pading: Int) {
        val bound = BoundingBox(
            listOf(
                GeoPoint(geoRect.southwest.latitude, geoRect.southwest.longitude),
                GeoPoint(geoRect.northeast.latitude, geoRect.northeast.longitude)
            )
        )

        val position = MapPosition()

        position.setByBoundingBox(
            bound,
            mapView!!.width - 2 * pading,
            mapView!!.height - (topMapPadding + bottomMapPadding) - 2 * pading
        )
        if (position.zoomLevel > 16) {
            position.zoomLevel = 16
        }
        map!!.animator().animateTo(position)
    }

    /**
     * Fills a new MapPosition from the viewport; with no map it returns a default MapPosition.
     */
    private fun getCurrentMapPosition() = MapPosition().apply {
        map?.viewport()?.getMapPosition(this)
    }

    /**
     * Animates to the given position and redraws; does nothing when the map is missing.
     */
    private fun animateMapToPosition(pos: MapPosition) {
        map?.apply {
            animator()?.animateTo(pos)
            updateMap(true)
        }
    }
}
