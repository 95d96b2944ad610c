/*
 * Shows a vehicle map by hosting one of three map implementations as a Conductor child controller
 * and driving it through the AppMap interface. After the presenter loads settings,
 * onSettingsLoaded decides whether the map must be rebuilt and calls initMap, which creates or
 * reuses the child map, wires listeners and creates a fresh ClusterManager. The map-ready callback
 * then applies the layer, zoom limits, pending padding, traffic, geofences, the user's location
 * marker and any saved camera. The location button keeps its state in the target view's tag. A
 * Handler holding a weak reference drives the scale-line fade and the compass rotation.
 */
package com.jalberix.wialon.presentation.map.base

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalberix.wialon.R
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.map.base.BaseMapController.Companion.MapType
import com.jalberix.wialon.presentation.map.base.MapLayers.Layers
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.clustering.ClusterIconGenerator
import com.jalberix.wialon.presentation.map.base.clustering.ClusterManager
import com.jalberix.wialon.presentation.map.base.clustering.IconGenerator
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.map.base.entities.GeoRect
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.map.base.entities.Position
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.map.base.google.GoogleMapController
import com.jalberix.wialon.presentation.map.base.vtm.VtmMapController
import com.jalberix.wialon.presentation.map.base.yandex.YandexMapController
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.settings.maplayers.MapLayersController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.vectorDrawableToBitmap
import com.jalberix.wialon.presentation.support.showOkDialog
import com.jalberix.wialon.presentation.support.views.CatchTouchFrameLayout
import kotlinx.android.synthetic.main.controller_base_map.view.*

import java.lang.ref.WeakReference

/**
 * Map screen controller that also receives the layer picked in MapLayersController through
 * layerChanged.
 */
open class BaseMapController :
    BaseController<BaseMapContract.ContractView, BaseMapContract.Presenter>,
    BaseMapContract.ContractView,
    MapLayersController.MapLayersListener {

    /**
     * userId, baseUrl and sid are copied from Settings in onSettingsLoaded and passed to
     * initMapLayer and the geofence calls, so they must be set before the map-ready callback runs.
     */
    var userId: Long = 0
    var baseUrl: String = ""
    var sid: String = ""
    /**
     * These backing fields keep each setting even before clusterManager, iconGenerator or appMap
     * exist. The public setters push the value into those objects when they are present.
     */
    private var isClusteringField: Boolean = false
    private var isUseIconField: Boolean = false
    private var isUseUnitNameField: Boolean = false
    var onMapReadyListener: OnMapReadyListener? = null
    var onMapClickListener: OnMapClickListener? = null
    var onMapMovedByGestureListener: OnMapMovedByGestureListener? = null
    /**
     * The default long-click handler is built around this controller. initMap hands it to each
     * newly created map.
     */
    var onMapLongClickListener: OnMapLongClickListener? = BaseMapControllerOnMapLongClickListenerClosure(this)
    /**
     * Set to true in the map-ready callback installed by initMap.
     */
    var mapReady: Boolean = false
    /**
     * The Handler holds only a weak reference, so delayed messages do not keep this controller
     * alive. handleMessage returns early once it has been collected.
     */
    private val baseMapControllerReference: WeakReference<BaseMapController> = WeakReference(this)
    private val baseMapControllerHandler = BaseMapControllerHandler(baseMapControllerReference)
    /**
     * Last top and bottom padding given to setMapPadding. On a layer change it is copied into
     * topBottomPadding so the rebuilt map gets the same insets.
     */
    private var currentTopBottomPadding: Pair<Int, Int>? = null
    /**
     * Stays true while an event marker with a route is shown. Every traffic call combines
     * showTraffic with its negation, so a route hides traffic without losing the user's setting.
     */
    var temporaryDisableTraffic: Boolean = false
    var myLocationMarker: UnitMarker? = null
    var currentLocation: Location? = null
    /**
     * A new instance is created in each initMap and destroyed there and in onDestroyView. All unit
     * markers are added and updated through it.
     */
    internal var clusterManager: ClusterManager<UnitMarker>? = null
    /**
     * Time of the last map touch in milliseconds. A value of 0 means no touch yet, and the handler
     * then ignores UPDATE_SCALE_LINE.
     */
    private var lastMapTouchTime: Long = 0
    var iconGenerator: IconGenerator<UnitMarker>? = null
    /**
     * Camera saved before a layer switch. The map-ready callback applies it once and then clears
     * it.
     */
    var mapCameraPosition: MapCameraPosition? = null
    var cameraChangeListener: OnCameraChangeListener? = null
    /**
     * Padding waiting for the next map-ready callback, which applies it and resets the field to
     * null.
     */
    private var topBottomPadding: Pair<Int, Int>? = null
    var showGeoFences: Boolean = false
    var forceShowGeoFences: Boolean = false
    var showScaleLine: Boolean = true
    /**
     * Toggles top_controls only while a view exists. Otherwise only the field changes.
     */
    var showNavButton: Boolean = false
        set(value) {
            field = value
            if (view != null) setVisible(value, view!!.top_controls!!)
        }
    /**
     * Pushed straight into the current map. When appMap is null, the map-ready callback applies it
     * later from the field.
     */
    var showTraffic: Boolean = false
        set(value) {
            field = value
            appMap?.showTraffic(value && temporaryDisableTraffic.not())
        }
    var onMapUpdateListener: OnMapUpdateListener = BaseMapControllerOnMapUpdateListenerClosure(this)
    var onMarkerClickListener: OnMarkerClickListener = BaseMapControllerOnMarkerClickListenerClosure()

    /**
     * Reading returns the stored field. Writing also switches clustering on the current
     * clusterManager, if there is one.
     */
    var isClustering: Boolean
        get() = this.isClusteringField
        set(value) {
            this.isClusteringField = value
            clusterManager?.useClustering = value
        }
    var isUseIcon: Boolean
        get() = this.isUseIconField
        set(value) {
            isUseIconField = value
            iconGenerator?.isUseIcon = value
        }
    var isUseUnitName: Boolean
        get() = this.isUseUnitNameField
        set(value) {
            isUseUnitNameField = value
            appMap?.setShowUnitsName(value)
        }
    /**
     * The getter uses !!, so it throws when called before initMap or after onDestroyView. The
     * setter does nothing in that state.
     */
    var mapEnable: Boolean
        get() = appMap!!.mapEnable
        set(value) {
            appMap?.mapEnable = value
        }

    /**
     * Overrides showZoomButton: while true, the zoom controls stay invisible whatever the settings
     * say.
     */
    var disableZoomButton: Boolean = false
        set(value) {
            field = value
            if (value)  getView()?.findViewById<LinearLayout>(R.id.zoom_control)?.setVisibilityInvisible()
            else getView()?.findViewById<LinearLayout>(R.id.zoom_control)?.setVisibilityVisible()
        }

    /**
     * Comes from settings. The zoom controls become visible only when this is true and
     * disableZoomButton is false.
     */
    private var showZoomButton: Boolean = false
        set(value) {
            field = value
            //if user disable hide button
            if (value && !disableZoomButton) {
                getView()?.findViewById<LinearLayout>(R.id.zoom_control)?.setVisibilityVisible()
            } else getView()?.findViewById<LinearLayout>(R.id.zoom_control)?.setVisibilityInvisible()
        }
    /**
     * Stays -1 until settings arrive. That value differs from every valid layer, so the first
     * settings always count as a change.
     */
    var currentMapLayer: Int = -1

    private var appMap: AppMap? = null
    /**
     * firstInit and needUpdate are both set in onCreateView, so the first onSettingsLoaded after a
     * new view always rebuilds the map.
     */
    var firstInit: Boolean = true
    var needUpdate = true
    private var isNotificationsMap: Boolean = false
    private var isGeofenceMap: Boolean = false

    /**
     * The flags are also written into args so that the Bundle constructor can restore them when
     * Conductor recreates the controller.
     */
    constructor(isNotificationsMap: Boolean, isGeofenceMap: Boolean = false) : super() {
        this.isNotificationsMap = isNotificationsMap
        this.isGeofenceMap = isGeofenceMap
        args.putBoolean("isNotificationsMap", isNotificationsMap)
        args.putBoolean("isGeofenceMap", isGeofenceMap)
    }

    constructor(args: Bundle) : super(args) {
        this.isNotificationsMap = args.getBoolean("isNotificationsMap")
        this.isGeofenceMap = args.getBoolean("isGeofenceMap")
    }

    override fun createPresenter() = component.baseMapPresenter()

    /**
     * Inflates the overlay controls over the map container. The map itself is only created later,
     * in initMap, once settings have loaded.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val v = container._inflate(R.layout.controller_base_map)
        firstInit = true
        v.minesImageView.setOnClickListener {
            appMap?.zoomOut()
        }
        v.plusImageView.setOnClickListener {
            appMap?.zoomIn()
        }
        // Each touch records its time. If the scale line is hidden, a check is scheduled after 200
        // ms, and the handler then fades the line in. If it is already visible, it is only
        // redrawn.
        v.baseMap.registerMapFrameLayoutListener(object : CatchTouchFrameLayout.CatchTouchFrameLayoutListener {
            override fun onTouch(ev: MotionEvent) {
                if (showScaleLine) {
                    lastMapTouchTime = System.currentTimeMillis()
                    if (v.scaleLine.visibility != View.VISIBLE) {
                        baseMapControllerHandler.sendEmptyMessageDelayed(BaseMapControllerHandler.UPDATE_SCALE_LINE, 200)
                    } else {
                        v.scaleLine.invalidate()
                    }
                }

                // The compass appears only when the map is rotated, that is when bearing is not 0.
                val cameraPosition = appMap?.cameraPosition
                if (cameraPosition != null && cameraPosition.bearing != 0f) {
                    showCompass(cameraPosition)
                }
            }
        })
        v.compassImageView.hide()
        // Resets the bearing to 0. UPDATE_COMPASS then re-checks every 10 ms until the bearing
        // reads 0, and only then hides the compass.
        v.compassImageView.setOnClickListener {
            if (appMap?.cameraPosition != null) {
                appMap?.changeCameraPositionBearing(0f)
            }
            baseMapControllerHandler.sendEmptyMessage(BaseMapControllerHandler.UPDATE_COMPASS)
        }
        // The button's tag holds its LocationButtonState and is the only record of the tracking
        // mode.
        v.targetImageView.tag = LocationButtonState.DISABLED
        // The button cycles through states. DISABLED checks the permission and starts updates, and
        // the first fix switches it to following. Background tracking switches to following and
        // recenters. Following switches to DISABLED and removes the marker. The scale line is
        // hidden first in every case.
        v.targetImageView.setOnClickListener {
            baseMapControllerHandler.removeMessages(BaseMapControllerHandler.UPDATE_SCALE_LINE)
            showHideScaleLine(false)
            when ((it as FloatingActionButton).tag as? LocationButtonState) {
                LocationButtonState.DISABLED -> {
                    checkLocationPermission()
                }
                LocationButtonState.TRACKING_AT_BACKGROUND -> {
                    it.tag = LocationButtonState.TRACKING_AND_FOLLOWING
                    it.setImageResource(R.drawable.ic_btn_near_me)
                    updateMyLocationMarker()
                }
                LocationButtonState.TRACKING_AND_FOLLOWING -> {
                    it.tag = LocationButtonState.DISABLED
                    it.setImageResource(R.drawable.ic_btn_near_line)
                    stopListeningLocationUpdates()
                }
                null -> {}
            }
        }

        v.mapLayersButton.setOnClickListener {
            // The layers screen is pushed on the grandparent router when there is one, otherwise
            // on the parent router. This controller is passed in as the listener that receives the
            // chosen layer.
            val targetController: Controller? = parentController?.parentController ?: parentController
            targetController?.router?.pushController(
                RouterTransaction.with(MapLayersController(currentMapLayer, this))
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true))
            )
        }

        // instance lives in the companion object, so it holds the id of whichever controller
        // created its view most recently.
        instance = instanceId
        needUpdate = true
        return v
    }

    override fun layerChanged(layerId: Int) {
        // Only hands the new layer to the presenter. Redrawing happens when settings come back
        // through onSettingsLoaded.
        presenter.changeMapLayerSettings(layerId)
    }

    override fun onAttach(view: View) {}

    /**
     * Active: reloads settings with this map's flags, and resumes location updates if the button
     * is in a tracking state. Inactive: unsubscribes from data updates and stops location updates.
     */
    override fun update(active: Boolean) {
        if (active) {
            needUpdate = true
            if (presenter != null) {
                presenter.loadSettings(isNotificationsMap, isGeofenceMap)
            }
            if (locationTrackingIsActive()) {
                presenter.startLocationUpdate()
            }
        } else {
            presenter.unsubscribeFromUpdates()
            presenter.stopLocationUpdate()
        }
    }

    override fun onSettingsLoaded(settings: Settings) {
        // Geofences switched off in settings are removed at once, unless forceShowGeoFences keeps
        // them on.
        if (forceShowGeoFences.not() && showGeoFences && settings.isShowGeofences.not()) {
            appMap?.hideGeoFences()
        }
        baseUrl = settings.baseUrl

        showZoomButton = settings.isShowZoomButton

        // Any change in session, user, clustering, icons, unit names, traffic or layer forces a
        // full rebuild. For example, turning isUseIcon from false to true recreates the map and
        // all its markers.
        if (firstInit || sid != settings.sessionId || userId != settings.userId || isClustering != settings.isClustering
            || isUseIcon != settings.isUseIcon || isUseUnitName != settings.isUseUnitName
            || showTraffic != settings.isUseGoogleTraffic || currentMapLayer != settings.currentMapLayer) {
            needUpdate = true
        }
        sid = settings.sessionId
        userId = settings.userId

        // Without a rebuild, turning geofences on is applied here. Turning them off is already
        // handled above.
        if (needUpdate.not() && this.showGeoFences != settings.isShowGeofences) {
            if (settings.isShowGeofences) {
                showGeofences(sid)
            }
        }
        this.showGeoFences = settings.isShowGeofences
        if (needUpdate) {
            // On a layer switch, the camera and padding of the old map are saved so that the
            // map-ready callback of the new map can restore them.
            if (currentMapLayer != settings.currentMapLayer) {
                mapCameraPosition = appMap?.cameraPosition
                topBottomPadding = currentTopBottomPadding
            }
            currentMapLayer = settings.currentMapLayer
            // Only layers 1 to 4 and 11 to 13 are accepted. Any other value, such as the initial
            // -1, falls back to the Google layer when getMapType returns MAP_GOOGLE, and to the
            // other default in Layers otherwise.
            if (currentMapLayer !in 1..4 && currentMapLayer !in 11..13) currentMapLayer =
                if (getMapType() == MapType.MAP_GOOGLE) Layers.GOOGLE_MAPS.layer else Layers.JALBERIX_MAPS.layer


            // MAP_YANDEX is used only when the layer is Layers.YANDEX and the feature flag allows
            // it. Every other case uses getMapType.
            initMap(
                if (currentMapLayer == Layers.YANDEX.layer && Features.isNeedShowYandexMap()) MapType.MAP_YANDEX else
                    getMapType(), currentMapLayer
            )
            firstInit = false
            // These setters run after initMap, so they push the settings into the newly created
            // clusterManager, iconGenerator and appMap.
            isClustering = settings.isClustering
            isUseIcon = settings.isUseIcon
            isUseUnitName = settings.isUseUnitName
            showTraffic = settings.isUseGoogleTraffic
        }
        // Cleared so that later settings reloads with unchanged values skip the rebuild.
        needUpdate = false
    }

    override fun centerOnGreenwich() {
        appMap?.centerOnGreenwich()
    }

    override fun showTooManyUnitsDialog() {
        // Agreeing to the dialog makes the presenter change the clustering setting.
        showOkDialog(
            activity!!,
            getActivity()?.getString(R.string.grouping_will_be_turned_on)
        ) {
            //too many units
            presenter.changeClusteringSettings()
        }
    }

    /**
     * Releases the map and the cluster manager with the view. The callbacks are cleared before
     * destroy so that no click reaches this controller afterwards.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        appMap?.cancelAsyncCacheInit()
        appMap = null
        clusterManager?.setCallbacks(null)
        clusterManager?.destroy()
        clusterManager = null
    }


    private fun getMapType(): MapType {
        // Both string comparisons are between different literals and are always true, so the
        // result depends only on Features.isOwnGoogleServices().
        return if ("GoogleMaps" != "Mapbox" && "GoogleMaps" != "VTM" && Features.isOwnGoogleServices()) MapType.MAP_GOOGLE else MapType.MAP_VTM
    }

    private fun showGeofences(sid: String) {
        appMap?.showGeoFences(baseUrl, sid)
    }

    fun updateGeoFencesLayer() {
        appMap?.updateGeoFencesLayer(baseUrl, sid)
    }

    fun setMinMaxZoom(minZoom: Int, maxZoom: Int) {
        appMap?.setMinMaxZoom(minZoom, maxZoom)
    }

    /**
     * The child router lives in R.id.map, and its root is always tagged "GOOGLE_MAP" whatever the
     * map type. An existing root is reused only if it is of the requested class and its view is
     * attached. Otherwise a new controller replaces it.
     */
    fun initMap(mapType: MapType = MapType.MAP_GOOGLE, mapLayer: Int = 0) {
        appMap = null
        clusterManager?.destroy()
        clusterManager = null

        val childRouter = getChildRouter(getView()!!.findViewById<FrameLayout>(R.id.map))
        if (!childRouter.hasRootController()) {
            appMap = when (mapType) {
                MapType.MAP_GOOGLE -> GoogleMapController()
                MapType.MAP_YANDEX -> {
                    YandexMapController()
                }
                MapType.MAP_VTM -> VtmMapController()
            }
            childRouter.setRoot(RouterTransaction.with(appMap as Controller).tag("GOOGLE_MAP"))
        } else {
            appMap = when (mapType) {
                MapType.MAP_GOOGLE -> if (childRouter.getControllerWithTag("GOOGLE_MAP") is GoogleMapController)
                    childRouter.getControllerWithTag("GOOGLE_MAP") as GoogleMapController else null
                MapType.MAP_YANDEX -> if (childRouter.getControllerWithTag("GOOGLE_MAP") is YandexMapController)
                    childRouter.getControllerWithTag("GOOGLE_MAP") as YandexMapController else null
                MapType.MAP_VTM -> if (childRouter.getControllerWithTag("GOOGLE_MAP") is VtmMapController)
                    childRouter.getControllerWithTag("GOOGLE_MAP") as VtmMapController else null
            }
            val controller: Controller? = appMap as Controller?
            if (controller?.view?.parent == null) {
                appMap = when (mapType) {
                    MapType.MAP_GOOGLE -> GoogleMapController()
                    MapType.MAP_YANDEX -> YandexMapController()
                    MapType.MAP_VTM -> VtmMapController()
                }
                childRouter.setRoot(RouterTransaction.with(appMap as Controller).tag("GOOGLE_MAP"))
            }else{
                // the map view is already attached, so its ready callback is triggered manually
                getView()!!.postDelayed(object : Runnable {
                    override fun run() {
                        appMap?.onMapReadyListener?.onMapReady()
                    }
                }, 10)
            }
        }

        // The scale line is bound to each new map, because it computes its scale from that map.
        getView()!!.scaleLine.registerMap(appMap!!)
        appMap!!.setShowUnitsName(isUseUnitName)

        // The map-ready callback. Its order matters: zoom limits and layer come first, then the
        // outside listener, then padding, traffic, geofences, the user marker, and last the saved
        // camera, so the camera is not overridden by the other steps.
        appMap!!.onMapReadyListener = object : OnMapReadyListener {
            override fun onMapReady() {
                mapReady = true
                // Zoom is limited to a minimum of 3 and to the maximum that MapLayers gives for
                // this layer.
                setMinMaxZoom(3, MapLayers.getZoomMax(MapLayers.fromInt(mapLayer)))
        
                changeMapLayer(MapLayers.fromInt(mapLayer),firstInit)

                onMapReadyListener?.onMapReady()
                if (topBottomPadding != null) {
                    setMapPadding(0, topBottomPadding!!.first, 0, topBottomPadding!!.second)
                    topBottomPadding = null
                }

                appMap?.showTraffic(showTraffic && temporaryDisableTraffic.not())
                if (showGeoFences || forceShowGeoFences) showGeofences(sid) else appMap?.hideGeoFences()
                // A user marker from the previous map is dropped and rebuilt below on the new map
                // if tracking is on.
                if (myLocationMarker != null && appMap != null) {
                    appMap?.removeUnitMarker(myLocationMarker!!)
                    myLocationMarker = null
                }

                if (locationTrackingIsActive()) {
                    try {
                        if (currentLocation != null && appMap != null) {
                            val icon =
                                vectorDrawableToBitmap(getApplicationContext()!!, R.drawable.ic_me_map)
                            myLocationMarker = appMap?.createUserMarker(currentLocation!!, icon)
                            // While following, the camera centers on the marker with zoom.
                            // Otherwise only the marker's position is updated.
                            if (getView()?.targetImageView?.tag == LocationButtonState.TRACKING_AND_FOLLOWING) {
                                appMap?.centerOnUserMarker(myLocationMarker!!, true)
                                temporaryDisableTraffic = false
                            } else {
                                myLocationMarker = appMap?.updateUserPosition(
                                    myLocationMarker!!,
                                    currentLocation!!
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (this@BaseMapController.mapCameraPosition != null) {
                    appMap?.setMapCameraPosition(this@BaseMapController.mapCameraPosition!!)
                    this@BaseMapController.mapCameraPosition = null
                }
            }
        }

        appMap!!.onMarkerClickListener = onMarkerClickListener
        appMap!!.onMapUpdateListener = onMapUpdateListener
        appMap!!.onMapClickListener = onMapClickListener
        appMap!!.onMapLongClickListener = onMapLongClickListener
        appMap!!.onMapMovedByGestureListener = onMapMovedByGestureListener
        // Forwards every camera change, then enables each zoom button only while zoom is below the
        // map's maximum or above its minimum, and redraws a visible scale line.
        appMap!!.onCameraChangeListener = object : OnCameraChangeListener {
            override fun onCameraChangeListener(
                latitude: Double,
                longitude: Double,
                zoom: Float,
                bearing: Float
            ) {
                cameraChangeListener?.onCameraChangeListener(latitude, longitude, zoom, bearing)

                if (appMap == null) return

                setEnabled(getView()!!.plusImageView, zoom < appMap!!.maxZoomLevel)
                setEnabled(getView()!!.minesImageView, zoom > appMap!!.minZoomLevel)

                if (view?.scaleLine?.visibility == View.VISIBLE) {
                    getView()?.scaleLine?.invalidate()
                }

                if (currentLocation != null) {
                    // While following, the visible region is turned into a screen rectangle and a
                    // central box of 30% of its width and height is built. Example: a 1000 x 2000
                    // px map gives x from 350 to 650 and y from 700 to 1300. If the user marker
                    // falls outside that box, the button drops to background tracking.
                    if (getView()?.targetImageView?.tag as LocationButtonState == LocationButtonState.TRACKING_AND_FOLLOWING && myLocationMarker != null) {
                        // switch to background tracking when the user marker leaves the central area of the map
                        val mePoint = appMap?.toScreenLocation(myLocationMarker!!.latitude, myLocationMarker!!.longitude)!!
                        val viewBounds = appMap?.getVisibleRegion()!!
                        val leftBottom = appMap?.toScreenLocation(viewBounds.southwest.latitude, viewBounds.southwest.longitude)!!
                        val rightTop = appMap?.toScreenLocation(viewBounds.northeast.latitude, viewBounds.northeast.longitude)!!

                        val mapBounds = RectF(leftBottom.x.toFloat(), rightTop.y.toFloat(), rightTop.x.toFloat(),
                            leftBottom.y.toFloat()
                        )
                        val dw = mapBounds.width() * 0.3f
                        val dh = mapBounds.height() * 0.3f
                        val insetX = (mapBounds.width() - dw) / 2
                        val insetY = (mapBounds.height() - dh) / 2
                        val centerBounds = RectF(mapBounds.left + insetX, mapBounds.top + insetY,
                            mapBounds.right - insetX, mapBounds.bottom - insetY
                        )
                        // The box is rotated about its center by the bearing. mapRect stores the
                        // axis-aligned bounds of the rotated box, so the check stays usable when
                        // the map is turned.
                        val transform = Matrix()
                        transform.setRotate(appMap!!.cameraPosition.bearing, centerBounds.centerX(), centerBounds.centerY())
                        transform.mapRect(centerBounds)


                        if (centerBounds.contains(mePoint.x.toFloat(), mePoint.y.toFloat()).not()) {
                            getView()?.targetImageView?.setImageResource(R.drawable.ic_btn_location)
                            getView()?.targetImageView?.tag = LocationButtonState.TRACKING_AT_BACKGROUND
                        }
                    }
                }
            }
        }

        // Each map gets its own icon generator and cluster manager. The settings setters called in
        // onSettingsLoaded then configure them.
        iconGenerator = ClusterIconGenerator(getApplicationContext()!!)
        clusterManager = ClusterManager(appMap!!)
        clusterManager?.setIconGenerator(iconGenerator!!)
        // Taps on clusters and on single markers both go to onMarkerClickListener. Returning true
        // marks them as handled.
        clusterManager?.setCallbacks(object : ClusterManager.Callbacks<UnitMarker> {
            override fun onClusterClick(cluster: Cluster<UnitMarker>): Boolean {
                onMarkerClickListener.onMarkerClick(cluster)
                return true
            }

            override fun onClusterItemClick(clusterItem: UnitMarker): Boolean {
                onMarkerClickListener.onMarkerClick(clusterItem)
                return true
            }
        })
        // A tap on the controller's own container is reported as a map click.
        getView()!!.setOnClickListener {
            //tap on baseMapController container
            onMapClickListener?.onMapClick()
        }
    }

    fun setCameraPosition(cameraPosition: MapCameraPosition) {
        appMap?.setMapCameraPosition(cameraPosition)
    }

    /**
     * True only when the tag holds one of the two tracking states. With no view it is false.
     */
    private fun locationTrackingIsActive(): Boolean {
        return if (getView()?.targetImageView != null && getView()?.targetImageView?.tag is LocationButtonState
            && getView()?.targetImageView?.tag != LocationButtonState.DISABLED
        ) true
        else false
    }

    private fun setEnabled(view: View, enable: Boolean) {
        // Disabled buttons are dimmed to 30% opacity and stop taking clicks.
        view.alpha = if (enable) 1f else 0.3f
        view.isEnabled = enable
    }

    fun centerOnUnitMarkers(listMarkers: List<UnitMarker>) {
        // An empty list is ignored, so the camera does not move.
        if (listMarkers.isEmpty()) return
        appMap?.centerOnUnitMarkers(listMarkers)

    }

    fun centerOn(minX: Double, minY: Double, maxX: Double, maxY: Double, padding: Int) {
        // The x values go into the second Position argument and the y values into the first.
        centerOn(GeoRect(Position(minY, minX), Position(maxY, maxX)), padding)
    }

    fun centerOn(geoRect: GeoRect, padding: Int) {
        appMap?.centerOn(geoRect, padding)
    }

    fun centerOnUnitMarker(marker: UnitMarker, withZoom: Boolean = true) {
        // Focusing on a unit with zoom while following drops the button to background tracking, so
        // the next location update does not pull the camera back.
        if (currentLocation != null) {
            if (getView()?.targetImageView?.tag as LocationButtonState == LocationButtonState.TRACKING_AND_FOLLOWING && myLocationMarker != null && withZoom) {
                getView()?.targetImageView?.setImageResource(R.drawable.ic_btn_location)
                getView()?.targetImageView?.tag = LocationButtonState.TRACKING_AT_BACKGROUND
            }
        }
        // If following is still on, which happens when withZoom is false, the camera stays on the
        // user and the unit is not centered.
        if (getView()?.targetImageView?.tag != null && getView()?.targetImageView?.tag is LocationButtonState
            && getView()?.targetImageView?.tag == LocationButtonState.TRACKING_AND_FOLLOWING
        ) {
            return
        }
        appMap?.centerOnUnitMarker(marker, withZoom)
    }

    fun createUnitMarker(unit: UnitModel, defaultVisible: Boolean = false): UnitMarker? {
        // Returns null when the unit has no position or no map exists.
        return if (unit.position != null && appMap != null) appMap?.createUnitMarker(unit,
            defaultVisible
        )
        else null
    }

    fun addUnitMarker(marker: UnitMarker) {
        // Passes a single-element list to setItems.
        clusterManager?.setItems(listOf(marker))
    }

    fun updateUnitMarker(marker: UnitMarker) {
        clusterManager?.updateItems(listOf(marker))
    }

    fun addUnitMarkers(list: List<UnitMarker>) {
        clusterManager?.setItems(list)
        // Showing units ends any route-driven traffic suppression. The flag is reset even though
        // traffic is not redrawn here.
        temporaryDisableTraffic = false
    }

    fun updateUnitMarkers(list: List<UnitMarker>) {
        clusterManager?.updateItems(list)
        temporaryDisableTraffic = false
    }

    private fun checkLocationPermission() {
        // On API 23 and above, a missing permission starts a request. Its result arrives in
        // onRequestPermissionsResult with request code 115. On older versions, updates start
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), PERMISSION_ACCESS_FINE_LOCATION)
                return
            }
        }
        startListeningLocationUpdates()
    }

    fun changeMapLayer(layer: Layers, clear: Boolean = false) {
        // Passes the current server address, session and user so the map can load that layer's
        // tiles. clear wipes the map's previous layer state.
        appMap?.initMapLayer(layer, baseUrl, sid, userId, clear)
    }

    /**
     * Does nothing without a view or a map. bottomControls is given the same margins as the map
     * padding. The last top and bottom values are remembered so that a rebuilt map gets them back.
     */
    fun setMapPadding(l: Int, t: Int, r: Int, b: Int, needCentralize: Boolean = false) {
        if (getView() == null || appMap == null) return
        val maxPaddingY =
            getView()!!.height - (getView()!!.zoom_control!!.height + getView()?.top_controls!!.height)
        (getView()?.bottomControls?.layoutParams as FrameLayout.LayoutParams).setMargins(l, t, r, b)

        // The zoom controls hide once the bottom padding reaches the free height. Example: view
        // 1800, zoom 300 and top controls 200 give 1300, so b = 1400 hides them.
        if (b < maxPaddingY) {
            if (showZoomButton && !disableZoomButton) getView()?.zoom_control?.setVisibilityVisible()
        } else getView()?.zoom_control?.setVisibilityInvisible()
        appMap?.setMapPadding(l, t, r, b, needCentralize)
        getView()?.requestLayout()
        currentTopBottomPadding = Pair<Int, Int>(t, b)
    }

    fun createEventMarker(event: UnitEvent): EventMarker? {
        // Trip and total events without a track get no marker, and null is returned.
        if ((event.type == EventType.TRIP.value || event.type == EventType.TOTAL.value) && event.track.isNullOrEmpty()) return null

        return appMap?.createEventMarker(event)
    }

    fun fromScreenLocation(x: Float, y: Float): Position? {
        return appMap?.fromScreenLocation(x, y)
    }

    fun addEventMarker(marker: EventMarker) {
        // Showing an event hides the compass and passes an empty list to the cluster manager. A
        // route also turns traffic off until removeEventMarker or new units reset the flag.
        hideCompass()
        clusterManager?.setItems(listOf<UnitMarker>())
        appMap?.addEventMarker(marker)
        if (marker.data.route != null) {
            appMap?.showTraffic(false)
            temporaryDisableTraffic = true
        } else {
            appMap?.showTraffic(showTraffic)
            temporaryDisableTraffic = false
        }
    }

    fun centerOnEventMarker(marker: EventMarker) {
        // Like centerOnUnitMarker, focusing on an event while following drops the button to
        // background tracking.
        if (currentLocation != null) {
            if (getView()?.targetImageView?.tag as LocationButtonState == LocationButtonState.TRACKING_AND_FOLLOWING && myLocationMarker != null) {
                getView()?.targetImageView?.setImageResource(R.drawable.ic_btn_location)
                getView()?.targetImageView?.tag = LocationButtonState.TRACKING_AT_BACKGROUND
            }
        }
        appMap?.centerOnEventMarker(marker)
    }

    fun removeEventMarker(em: EventMarker) {
        appMap?.removeEventMarker(em)
        // Traffic goes back to the user's setting once the event is removed.
        appMap?.showTraffic(showTraffic)
        temporaryDisableTraffic = false
    }

    private fun startListeningLocationUpdates() {
        presenter.startLocationUpdate()

    }

    override fun onLocationLoaded(location: Location) {
        // Called for each location update from the presenter. Updates never zoom, so the user's
        // zoom level is kept.
        currentLocation = location
        updateMyLocationMarker(false)
    }

    /**
     * The first fix with no marker yet creates the marker, switches the button to following and
     * centers with zoom. Later fixes only move the marker, and recenter the camera only while
     * following. Errors are printed and swallowed.
     */
    private fun updateMyLocationMarker(withZoom: Boolean = true) {
        try {
            if (currentLocation != null && appMap != null) {
                if (myLocationMarker == null) {
                    getView()?.targetImageView?.tag = LocationButtonState.TRACKING_AND_FOLLOWING
                    getView()?.targetImageView?.setImageResource(R.drawable.ic_btn_near_me)
                    val icon = vectorDrawableToBitmap(getApplicationContext()!!, R.drawable.ic_me_map)
                    myLocationMarker = appMap?.createUserMarker(currentLocation!!, icon)
                    appMap?.centerOnUserMarker(myLocationMarker!!, true)
                    temporaryDisableTraffic = false
                } else {
                    myLocationMarker = appMap?.updateUserPosition(myLocationMarker!!, currentLocation!!)
                    if (getView()?.targetImageView != null && getView()?.targetImageView?.tag is LocationButtonState &&
                        getView()?.targetImageView?.tag as LocationButtonState == LocationButtonState.TRACKING_AND_FOLLOWING) {
                        appMap?.centerOnUserMarker(myLocationMarker!!, withZoom)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun stopListeningLocationUpdates() {
        // Stops updates and removes the user marker, so the next fix after re-enabling creates a
        // new marker.
        presenter.stopLocationUpdate()
        if (myLocationMarker != null && appMap != null) {
            appMap?.removeUnitMarker(myLocationMarker!!)
            myLocationMarker = null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_ACCESS_FINE_LOCATION -> {
                // Updates start only when the first requested permission was granted. A denial
                // leaves the button DISABLED.
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    startListeningLocationUpdates()
                }
            }
        }
    }

    override fun showMapLongClickDialog(lat: Double, lon: Double, zoom: Int) {
        AlertDialog.Builder(activity!!)
            .setItems(R.array.map_long_tap_items) { _, item ->
                when (item) {
                    0 -> presenter.goToCreateGeoFence()
                    1 -> presenter.goToNavigationAppsChooser(lat, lon, zoom)
                }
            }
            .show()
    }

    private fun showCompass(cameraPosition: MapCameraPosition) {
        getView()?.compassImageView?.show()
        // Turns the icon by 360 minus the bearing with zero duration, so it changes at once. For
        // example, a bearing of 90 gives a rotation of 270.
        ViewCompat.animate(getView()?.compassImageView!!)
            .rotation(360 - cameraPosition.bearing)
            .withLayer()
            .setDuration(0)
            .setInterpolator(LinearInterpolator())
            .start()
    }

    private fun hideCompass() {
        getView()?.compassImageView?.hide()
        // Pending UPDATE_COMPASS messages are removed so that the polling loop cannot show the
        // compass again.
        baseMapControllerHandler.removeMessages(BaseMapControllerHandler.UPDATE_COMPASS)
    }

    private fun showHideScaleLine(show: Boolean) {
        // Fades over 700 ms. Visibility is set only when the animation ends, so a faded-out line
        // ends up INVISIBLE.
        getView()?.scaleLine?.animate()
            ?.setDuration(700)
            ?.alpha(if (show) 1f else 0f)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    getView()?.scaleLine?.visibility = if (show) View.VISIBLE else View.INVISIBLE
                }
            })
    }

    fun getMapCenter(): Pair<Double, Double> {
        // Uses !!, so it throws when no map exists.
        val cameraPosition = appMap?.cameraPosition!!
        val latitude: Double = cameraPosition.latitude
        val longitude: Double = cameraPosition.longitude

        return Pair(latitude, longitude)
    }

    companion object {
        /**
         * Request code that onRequestPermissionsResult matches against. instance is shared by
         * every BaseMapController.
         */
        const val PERMISSION_ACCESS_FINE_LOCATION = 115
        var instance = ""

        enum class MapType {
            MAP_GOOGLE, MAP_VTM, MAP_YANDEX
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds the controller.
     */
    class BaseMapControllerHandler(private val controllerReference: WeakReference<BaseMapController>) :
        Handler() {
        companion object {
            const val UPDATE_SCALE_LINE = 0
            const val UPDATE_COMPASS = 1
            private const val SCALE_LINE_SHOW_TIME_MILLIS = 5000
        }

        /**
         * Scale line: each message shows the line if it is hidden and polls again after 1 s, until
         * more than 5000 ms have passed since the last touch, and then fades it out. Example: a
         * touch at 0 shows it at 200 ms, and polls at 1.2 s through 5.2 s end with a fade at 5.2
         * s.
         */
        override fun handleMessage(message: Message?) {
            val controller = controllerReference.get() ?: return
            when (message?.what) {
                UPDATE_SCALE_LINE -> {
                    if (controller.getView()?.scaleLine != null && controller.lastMapTouchTime > 0) {

                        if (System.currentTimeMillis() - controller.lastMapTouchTime > SCALE_LINE_SHOW_TIME_MILLIS) {
                            controller.showHideScaleLine(false)
                            removeMessages(UPDATE_SCALE_LINE)
                        } else {
                            if (controller.getView()?.scaleLine?.visibility != View.VISIBLE) {
                                controller.showHideScaleLine(true)
                            }
                            sendEmptyMessageDelayed(UPDATE_SCALE_LINE, 1000)
                        }
                    }
                }
                // Compass: repeats every 10 ms while the bearing is not 0, and hides the compass
                // as soon as it reads 0.
                UPDATE_COMPASS -> {
                    if (controller.appMap != null && controller.getView()?.compassImageView != null) {
                        val cameraPosition: MapCameraPosition? = controller.appMap?.cameraPosition
                        if (cameraPosition != null) {
                            if (cameraPosition.bearing != 0f) {
                                controller.showCompass(cameraPosition)
                                sendEmptyMessageDelayed(UPDATE_COMPASS, 10)
                            } else {
                                controller.hideCompass()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * DISABLED means no updates. TRACKING_AND_FOLLOWING moves the camera with the user.
     * TRACKING_AT_BACKGROUND only moves the marker.
     */
    private enum class LocationButtonState {
        DISABLED, TRACKING_AND_FOLLOWING, TRACKING_AT_BACKGROUND
    }
}
