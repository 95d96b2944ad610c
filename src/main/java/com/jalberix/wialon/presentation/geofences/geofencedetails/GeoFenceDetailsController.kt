/*
 * Shows and edits one geofence, or creates a new circle geofence when none is passed in. A map
 * controller lives in a child router, with a circle overlay on top of it. When saving, the
 * overlay's on-screen center and edge are turned into map coordinates and a radius. A sliding
 * panel holds rows for name, description, visibility, color and notifications. Each row opens a
 * child edit screen whose listener callback updates the matching field, and changes flip isEdited,
 * which shows the save button. The presenter loads details, resolves addresses, and creates or
 * updates the geofence. Its result callbacks either show an alert or hand the geofence to the
 * target GeoFencesController, then pop this screen.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFencePoint
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.geofences.GeoFencesController
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsContract.ContractView
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsContract.Presenter
import com.jalberix.wialon.presentation.geofences.geofencenotification.GeoFenceNotificationController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.OnCameraChangeListener
import com.jalberix.wialon.presentation.map.base.OnMapClickListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.presentation.support.MarginChangeListener
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout.State
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView
import kotlin.math.roundToLong

class GeoFenceDetailsController : BaseViewStateController<ContractView, Presenter, GeoFenceDetailsState>, ContractView, EditNameController.EditNameListener, EditVisibilityController.VisibilityListener, OnMapReadyListener, GeoFenceNotificationController.NotificationListener, EditDescriptionController.EditDescriptionListener {

    /**
     * The notification screen calls this when it needs the geofence saved first. With unsaved
     * edits or a new geofence, it saves with isFromNotification set to true, so the result
     * callbacks take their notification branch. Otherwise the current geofence goes straight back
     * to the notification screen and the list, and this screen is popped.
     */
    override fun onNotificationNeedSave() {
        if (isEdited || geoFence == null) {
            saveGeoFence(true)
        } else {
            geoFenceNotificationController?.geoFenceUpdated(geoFence)
            (targetController as GeoFencesController).selectNewItem(geoFence!!)
            router.popController(this)
        }
    }

    /**
     * Presenter result after an update. A normal save shows a success alert, and only the alert's
     * callback selects the item and pops. A save started from the notification screen skips the
     * alert and first forwards the updated geofence to that screen.
     */
    override fun geoFenceUpdated(geoFence: GeoFenceWithVisibleState, isFromNotification: Boolean) {
        if (!isFromNotification) {
            (activity as MainActivity).showFullScreenAlert(resources!!.getString(R.string.successfully_updated), R.color.green) {
                (targetController as GeoFencesController).selectNewItem(geoFence)
                router.popController(this)
            }
        } else {
            geoFenceNotificationController?.geoFenceUpdated(geoFence)
            (targetController as GeoFencesController).selectNewItem(geoFence)
            router.popController(this)
        }
    }

    /**
     * Passes the active flag to the top controller of the map child router, but only when that
     * controller is a BaseMvpView. Nothing happens while the view does not exist.
     */
    override fun update(isActive: Boolean) {
        if (view != null) {
            val mapContainer = view!!.findViewById<FrameLayout>(R.id.mapContainer)
            val childRouter = getChildRouter(mapContainer!!)
            if (childRouter.backstack.isNotEmpty()
                    && childRouter.backstack.last().controller() is BaseMvpView) {
                val currentController = childRouter.backstack.last().controller() as BaseMvpView
                currentController.update(isActive)
            }
        }
    }

    /**
     * Presenter callback with a resolved address, which becomes the description sent on create or
     * update. The camera listener only asks for it while descriptionEdited is false.
     */
    override fun updateDescription(address: String) {
        view?.findViewById<TitleSubtitleView?>(R.id.descriptionTextView)?.setSubtitle(address)
        currentDescription = address
    }

    companion object {
        /**
         * Bundle keys used by both constructors to store and restore the geofence and the
         * notification flag.
         */
        private const val ARG_GEO_FENCE = ".geo_fence"
        private const val ARG_CAN_CRUD_NOTIFICATION = ".can_crud_notification"
    }

    /**
     * Taken from the map child router in onCreateView, so any use before the first view is created
     * throws.
     */
    internal lateinit var unitMapController: BaseMapController
    private var geoFenceDetails: GeoFenceDetails? = null
    private var currentName: String = ""
    private var currentDescription: String = ""
    /**
     * Start at the EditVisibilityController defaults until detailsReady or visibilityChanged
     * replaces them.
     */
    private var minVisibility = EditVisibilityController.MIN_VISIBILITY
    private var maxVisibility = EditVisibilityController.MAX_VISIBILITY
    /**
     * Drives the save button through setEdited and decides whether onNotificationNeedSave really
     * saves.
     */
    internal var isEdited = false
    /**
     * While false, every camera move asks the presenter for an address to use as the description.
     * It becomes true for an existing geofence in onCreateView and after any user description
     * edit, so only an undescribed new geofence is auto-filled.
     */
    internal var descriptionEdited = false
    internal var canCrudNotification: Boolean = false
    /**
     * When true, a successful create does not select the new item in the list controller.
     */
    internal var isFromLongTapMenu = false
    /**
     * Kept so the result callbacks can pass the saved geofence, or null on failure, back to the
     * notification screen opened from here.
     */
    private var geoFenceNotificationController: GeoFenceNotificationController<GeoFenceDetailsController>? = null

    private var mapPosition: MapCameraPosition? = null
    /**
     * Set true when the sliding panel closes and false in every other panel state.
     */
    var isBlockedScrollView = true
    /**
     * Set by map clicks, and by camera moves of more than 100 m from an existing geofence's
     * center.
     */
    var mapIsTouched = false
    var ignorePosition = false

    /**
     * Null means a new circle geofence is being created; most branches below test this first.
     */
    val geoFence: GeoFenceWithVisibleState?
    private var currentMeasure = 0

    /**
     * Callers pass isEdited OR their own change test, so once set the flag stays set. The save
     * button shows when edited or when the geofence is new.
     */
    private fun setEdited(isEdited: Boolean) {
        this.isEdited = isEdited
        view?.findViewById<Toolbar?>(R.id.toolbar)
                ?.findViewById<ImageView>(R.id.saveGeofenceButton)?.let { setVisible(isEdited || geoFence == null, it) }
    }

    override fun createViewState(): GeoFenceDetailsState {
        return GeoFenceDetailsState()
    }

    override fun createPresenter(): GeoFenceDetailsPresenter {
        return component.geoFenceDetailsPresenter
    }

    /**
     * First view state: loads details for an existing geofence. For a new geofence that has no
     * name yet, it opens the name editor right away, so creation starts with naming.
     */
    override fun onNewViewStateInstance() {
        geoFence?.let {
            presenter.loadGeoFenceDetails(it)
        }
        if (geoFence == null && currentName.isEmpty()) {
            editName()
        }
        update(true)
    }

    /**
     * On restore, details are reloaded, but the name editor is not opened again.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        geoFence?.let {
            presenter.loadGeoFenceDetails(it)
        }
        update(true)
    }

    /**
     * Builds the panel and wires its listeners, then attaches the map child controller and its
     * camera and click listeners.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return container._inflate(R.layout.controller_geofence_details).apply {
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.saveGeofenceButton)
                    .setOnClickListener { saveGeoFence() }
            setVisible(isEdited || geoFence == null, findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.saveGeofenceButton))

            // Keeps the map's bottom padding, and the circle overlay's, equal to the panel height
            // so the circle centers in the visible map area. For example, a panel with top 1200
            // and bottom 1800 gives 600 px of padding.
            findViewById<ConstraintLayout>(R.id.slidingUpPanel)
                    .addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            if (oldLeft != left || oldRight != right || oldTop != top
                                    || oldBottom != bottom) {
                                unitMapController.setMapPadding(0, 0, 0, bottom - top, true)
                                if (geoFence == null || geoFence?.type == GeoFenceWithVisibleState.TYPE_CIRCLE) {
                                    findViewById<CircleGeoFence>(R.id.circleGeofence)
                                            .setPadding(0, 0, 0, bottom - top)
                                }
                            }
                        }
                    })
            // Closing the panel scrolls its content back to the top and blocks scrolling; any
            // other state unblocks it.
            findViewById<SlidingUpLayout>(R.id.slidingUpLayout).setMerginChangeListener(object : MarginChangeListener {
                override fun onTopMarginChanged(topMargin: Int, state: State) {
                    if (state == State.Closed) {
                        isBlockedScrollView = true
                        findViewById<ScrollView>(R.id.scroll).fullScroll(View.FOCUS_UP)
                    } else {
                        isBlockedScrollView = false
                    }
                }
            })
            // Compares the incoming color with the selector's currentColor and marks the screen
            // edited only when they differ. The circle overlay is recolored either way.
            findViewById<ColorSelectorView>(R.id.colorSelector)
                    .onColorChangedListener = (object : OnColorChangedListener {
                        override fun colorChanged(color: Int) {
                            if (color != findViewById<ColorSelectorView>(R.id.colorSelector)?.currentColor) {
                                setEdited(true)
                            }
                            findViewById<CircleGeoFence>(R.id.circleGeofence)
                                    .setColor(color)
                        }
                    })
            // A new geofence starts with the blue selector color and the full default visibility
            // range.
            if (geoFence == null) {
                findViewById<ColorSelectorView>(R.id.colorSelector)
                        .selectColor(getColor(context, R.color.color_selector_blue))
                setMinMaxVisibility(EditVisibilityController.MIN_VISIBILITY, EditVisibilityController.MAX_VISIBILITY, findViewById(R.id.visibilityTextView))
            }
            findViewById<SlidingUpLayout>(R.id.slidingUpLayout)
                    .addHeader(findViewById<ImageView>(R.id.header))
            // The closed panel height is two title-subtitle row heights minus 20 dp, converted to
            // pixels.
            findViewById<SlidingUpLayout>(R.id.slidingUpLayout).setMinClosedHeight(activity!!.resources.getDimension(R.dimen.title_subtitle_view_height).toInt() * 2 - dpToPx(20f))
            findViewById<SlidingUpLayout>(R.id.slidingUpLayout).setOpenedStatePercent(0.4f)
            findViewById<SlidingUpLayout>(R.id.slidingUpLayout).setUnusedState(State.FullyOpened)

            // View.post runs this after the current message, once the view has been attached and
            // laid out.
            post(GeoFenceDetailsControllerOnCreateViewClosure6(this))
            geoFence?.let {
                findViewById<Toolbar>(R.id.toolbar)?.title = it.name
                findViewById<TitleSubtitleView>(R.id.nameTextView).setSubtitle(it.name)
                // A null or blank description shows the "none" string instead.
                findViewById<TitleSubtitleView>(R.id.descriptionTextView).setSubtitle(if (it.description.isNullOrBlank())
                    this@GeoFenceDetailsController.resources?.getString(R.string.none) ?: ""
                else
                    it.description ?: "")
                // For an existing geofence, the circle overlay is shown only if its type is
                // circle. A new geofence keeps the layout's own visibility.
                val isCircle = geoFence?.type == GeoFenceWithVisibleState.TYPE_CIRCLE
                setVisible(isCircle, findViewById<CircleGeoFence>(R.id.circleGeofence))
                // Set for existing geofences so camera moves never overwrite their description
                // with a resolved address.
                descriptionEdited = true
            }
            findViewById<TitleSubtitleView>(R.id.visibilityTextView)?.setSubtitleImage(R.drawable.ic_edit_gray_12dp)
            findViewById<TitleSubtitleView>(R.id.visibilityTextView)?.setOnClickListener {
                editVisibility()
            }

            findViewById<TitleSubtitleView>(R.id.nameTextView).setOnClickListener { editName() }
            findViewById<TitleSubtitleView>(R.id.descriptionTextView).setOnClickListener { editDescription() }
            // The row is hidden when notifications cannot be edited, and the click handler checks
            // the same flag again.
            if (!canCrudNotification) {
                findViewById<TitleSubtitleView>(R.id.notificationTextView)?.setVisibilityGone()
            }
            findViewById<TitleSubtitleView>(R.id.notificationTextView).setOnClickListener {
                if (canCrudNotification) {
                    // A fresh notification controller is built on each click and kept in the field
                    // so save results can reach it.
                    geoFenceNotificationController = GeoFenceNotificationController(geoFence, this@GeoFenceDetailsController)
                    router.pushController(RouterTransaction.with(geoFenceNotificationController!!).pushChangeHandler(FadeChangeHandler(false)).popChangeHandler(FadeChangeHandler(true)))
                }
            }

            val mapContainer = findViewById<FrameLayout>(R.id.mapContainer)
            // setPopsLastView(false) keeps the map root from being popped. The root is added only
            // once; after recreation, the tagged controller is found again and rebound.
            val childRouter = getChildRouter(mapContainer!!).setPopsLastView(false)
            if (!childRouter.hasRootController()) {
                childRouter.setRoot(RouterTransaction.with(BaseMapController(false, true)).tag("UnitMapController"))
            }
            unitMapController = childRouter.getControllerWithTag("UnitMapController") as BaseMapController
            childRouter.rebindIfNeeded()
            unitMapController.onMapReadyListener = this@GeoFenceDetailsController
            unitMapController.forceShowGeoFences = true
            unitMapController.cameraChangeListener = (object : OnCameraChangeListener {
                override fun onCameraChangeListener(latitude: Double, longitude: Double, zoom: Float, bearing: Float) {
                    if (!descriptionEdited) {
                        presenter.resolveAddress(latitude, longitude)
                    }
                    // Only for an existing geofence with a stored center, where centerY is the
                    // latitude and centerX the longitude. Moving the camera 150 m away marks the
                    // screen edited and sets mapIsTouched. Moving to 80 m away clears mapIsTouched
                    // but leaves isEdited as it was.
                    if (geoFence?.centerX != null && geoFence?.centerY != null) {
                        val point1 = Location("").apply {
                            this.latitude = latitude
                            this.longitude = longitude
                        }
                        val point2 = Location("").apply {
                            this.latitude = geoFence?.centerY!!
                            this.longitude = geoFence?.centerX!!
                        }
                        // distanceTo gives meters as a float, rounded here to whole meters.
                        val distance = point1.distanceTo(point2).roundToLong()
                        if (distance > 100) {
                            setEdited(true)
                            mapIsTouched = true
                        } else {
                            mapIsTouched = false
                        }
                    }
                }

            })
            unitMapController.onMapClickListener = (object : OnMapClickListener {
                override fun onMapClick() {
                    mapIsTouched = true
                }
            })
        }
    }

    override fun onAttach(view: View) {
        // The measure is requested again on every attach, so currentMeasure is up to date before a
        // save converts the radius.
        presenter.getResourceMeasure(geoFence?.resourceId)
        if (geoFence != null && currentName.isEmpty()) {
            super.onAttach(view)
        }
    }

    override fun onResourceMeasureLoaded(measure: Int) {
        currentMeasure = measure
    }

    /**
     * Nothing is sent when getCircleGeoFencePoint returns null, for example when the view is gone
     * or a screen-to-map conversion fails.
     */
    private fun createGeoFence(isFromNotification: Boolean = false) {
        getCircleGeoFencePoint()?.let {
            presenter.createGeoFence(currentName, currentDescription, minVisibility, maxVisibility, view?.findViewById<ColorSelectorView?>(R.id.colorSelector)?.currentColor, it, isFromNotification)
        }
    }

    /**
     * Same two branches as geoFenceUpdated. When the screen was opened from the long-tap menu, the
     * list selection is skipped in both branches.
     */
    override fun geoFenceCreated(geoFence: GeoFenceWithVisibleState, isFromNotification: Boolean) {
        if (!isFromNotification) {
            (activity as MainActivity).showFullScreenAlert(resources!!.getString(R.string.successfully_created), R.color.green) {
                if (!isFromLongTapMenu) {
                    (targetController as GeoFencesController).selectNewItem(geoFence)
                }
                router.popController(this)
            }
        } else {
            geoFenceNotificationController?.geoFenceUpdated(geoFence)
            if (!isFromLongTapMenu) {
                (targetController as GeoFencesController).selectNewItem(geoFence)
            }
            router.popController(this)
        }
    }

    /**
     * The editing path needs loaded details. For a circle, it replaces wParam with the newly
     * measured radius before updating. The create path runs only with no geofence. If an existing
     * geofence's details have not arrived yet, nothing is sent.
     */
    private fun saveGeoFence(isFromNotification: Boolean = false) {
        if (geoFenceDetails != null) {//geofence editing
            val geoFencePoint = getCircleGeoFencePoint()
            geoFenceDetails?.apply {
                if (type == GeoFenceWithVisibleState.TYPE_CIRCLE) { //circle
                    if (geoFencePoint != null) {
                        wParam = geoFencePoint.radius
                    }
                }
            }
            // The update requires an existing geofence with a non-null type.
            presenter.updateGeoFence(geoFenceDetails!!, currentName, currentDescription, minVisibility, maxVisibility, geoFence!!.type!!, geoFence!!.icon, view?.findViewById<ColorSelectorView?>(R.id.colorSelector)?.currentColor, geoFencePoint, isFromNotification)
        } else if (geoFence == null) {
            createGeoFence(isFromNotification)
        }
    }

    /**
     * Converts the overlay's screen center and edge point to map coordinates and uses their
     * geodesic distance as the radius. Returns null for non-circle geofences, and when either
     * point or either conversion is missing.
     */
    private fun getCircleGeoFencePoint(): GeoFencePoint? {
        return if (geoFence == null || geoFence!!.type == GeoFenceWithVisibleState.TYPE_CIRCLE) {
            val centerPoint = view?.findViewById<CircleGeoFence?>(R.id.circleGeofence)?.getCenterPoint()
            val circlePoint = view?.findViewById<CircleGeoFence?>(R.id.circleGeofence)?.getCirclePoint()
            if (centerPoint != null && circlePoint != null) {
                val mapCenterPoint = unitMapController.fromScreenLocation(centerPoint.x, centerPoint.y)
                val mapCirclePoint = unitMapController.fromScreenLocation(circlePoint.x, circlePoint.y)
                mapCenterPoint?.let {
                    mapCirclePoint?.let {
                        val point1 = Location("").apply {
                            latitude = mapCenterPoint.latitude
                            longitude = mapCenterPoint.longitude
                        }
                        val point2 = Location("").apply {
                            latitude = mapCirclePoint.latitude
                            longitude = mapCirclePoint.longitude
                        }
                        val result = point1.distanceTo(point2)
                        // Longitude is passed before latitude. A 100 m distance stays 100 for
                        // measure 0 or 3; for measure 1 it becomes 328.084, rounded to 328.
                        return GeoFencePoint(mapCenterPoint.longitude, mapCenterPoint.latitude, (if (currentMeasure == 0 || currentMeasure == 3) {
                            result
                        } else {
                            result * 3.28084f
                        }).roundToLong())// result is in meters; converted to feet for other measures
                    }
                }
            } else {
                null
            }
        } else {
            null
        }
    }


    /**
     * Pads the circle overlay by the panel height first, because the circle fit below uses the
     * overlay's minimum padding. Other geofence types are fitted with a fixed 36 dp.
     */
    private fun showOnMap(item: GeoFenceWithVisibleState) {
        if (geoFence == null || geoFence!!.type == GeoFenceWithVisibleState.TYPE_CIRCLE) {
            view?.apply {
                findViewById<CircleGeoFence?>(R.id.circleGeofence)?.let {
                    findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.bottom?.minus(findViewById<ConstraintLayout>(R.id.slidingUpPanel)!!.top)?.let {
                        findViewById<CircleGeoFence>(R.id.circleGeofence).setPadding(0, 0, 0, it)
                    }
                }
            }
        }
        // The bounds are fitted only when all four are present; otherwise the camera stays where
        // it is.
        if (item.minX != null && item.minY != null && item.maxX != null && item.maxY != null) {
            if (item.type == GeoFenceWithVisibleState.TYPE_CIRCLE) {
                unitMapController.centerOn(item.minX!!, item.minY!!, item.maxX!!, item.maxY!!, view?.findViewById<CircleGeoFence?>(R.id.circleGeofence)!!.getMinPadding())
            } else {
                unitMapController.centerOn(item.minX!!, item.minY!!, item.maxX!!, item.maxY!!, dpToPx(36f))
            }
        }
    }

    /**
     * A normal save shows an error alert and leaves the screen open. A save from the notification
     * screen passes null back to it and pops this screen.
     */
    override fun onFailure(isFromNotification: Boolean) {
        if (!isFromNotification) {
            (activity as MainActivity).showFullScreenAlert(resources!!.getString(R.string.geofence_update_error), R.color.red, GeoFenceDetailsControllerOnFailureClosure)
        } else {
            geoFenceNotificationController?.geoFenceUpdated(null)
            router.popController(this)
        }
    }

    /**
     * Storing the details turns on the editing path in saveGeoFence. Missing zoom limits fall back
     * to the defaults.
     */
    override fun detailsReady(geoFence: GeoFenceDetails) {
        geoFenceDetails = geoFence
        val minVis = geoFence.minVisibleZoom ?: EditVisibilityController.MIN_VISIBILITY
        val maxVis = geoFence.maxVisibleZoom ?: EditVisibilityController.MAX_VISIBILITY
        setMinMaxVisibility(minVis, maxVis, view?.findViewById(R.id.visibilityTextView))

        // the stored color has no alpha, make it opaque for the selector
        view?.findViewById<ColorSelectorView?>(R.id.colorSelector)?.selectColor(geoFence.color!! or 0xFF000000L.toInt())
        // The circle overlay gets the stored color unchanged, without the forced alpha given to
        // the selector; 0x3366CC selects as 0xFF3366CC.
        if (this.geoFence?.type == GeoFenceWithVisibleState.TYPE_CIRCLE) {
            view?.findViewById<CircleGeoFence?>(R.id.circleGeofence)?.setColor(geoFence.color!!)
        }
    }

    /**
     * Enables the map and pads it by the panel height, or 0 without a view. It fits the geofence
     * first; a camera position passed to the constructor is applied last, so it overrides that
     * fit.
     */
    override fun onMapReady() {
        unitMapController.mapEnable = true
        unitMapController.showNavButton = true
        unitMapController.setMapPadding(0, 0, 0, (view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.bottom ?: 0) - (view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.top ?: 0))
        geoFence?.let {
            showOnMap(it)
        }
        mapPosition?.let {
            unitMapController.setCameraPosition(it)
        }
    }

    override fun nameChanged(currentName: String) {
        // The comparison runs before the field is overwritten, so edited reflects a real change.
        setEdited(isEdited || this.currentName != currentName)
        this.currentName = currentName
        view?.findViewById<TitleSubtitleView?>(R.id.nameTextView)?.setSubtitle(currentName)
    }

    override fun visibilityChanged(minVisibility: Int, maxVisibility: Int) {
        // The old range is compared before setMinMaxVisibility overwrites the fields.
        setEdited(isEdited || this.minVisibility != minVisibility || this.maxVisibility != maxVisibility)
        setMinMaxVisibility(minVisibility, maxVisibility, view?.findViewById(R.id.visibilityTextView))
    }

    /**
     * The subtitle shows the range as "min-max", for example 3-17.
     */
    private fun setMinMaxVisibility(min: Int, max: Int, visibilityTextView: TitleSubtitleView?) {
        minVisibility = min
        maxVisibility = max
        visibilityTextView?.setSubtitle("$minVisibility-$maxVisibility")
    }

    /**
     * Popping happens only while no name has been set, so cancelling the first name editor of a
     * new geofence leaves this screen too.
     */
    override fun cancel() {
        if (currentName.isEmpty()) {
            router.popController(this@GeoFenceDetailsController)
        }
    }

    /**
     * Does not call setEdited, but stops any later address auto-fill of the description.
     */
    override fun descriptionChanged(currentDescription: String) {
        this.currentDescription = currentDescription
        val description = currentDescription.ifBlank {
            resources?.getString(R.string.none) ?: ""
        }
        view?.findViewById<TitleSubtitleView?>(R.id.descriptionTextView)?.setSubtitle(description)
        descriptionEdited = true
    }

    private fun editVisibility() {
        router.pushController(RouterTransaction.with(EditVisibilityController(minVisibility, maxVisibility, this)).pushChangeHandler(FadeChangeHandler(false)).popChangeHandler(FadeChangeHandler(true)))
    }

    private fun editDescription() {
        router.pushController(RouterTransaction.with(EditDescriptionController(currentName, currentDescription, this, true)).pushChangeHandler(FadeChangeHandler(false)).popChangeHandler(FadeChangeHandler(true)))
    }

    private fun editName() {
        router.pushController(RouterTransaction.with(EditNameController(currentName, this)).pushChangeHandler(FadeChangeHandler(false)).popChangeHandler(FadeChangeHandler(true)))
    }

    /**
     * The listener becomes the target controller that receives results. Only the geofence and the
     * notification flag are written to args; isFromLongTapMenu and the camera position are not.
     */
    constructor(listener: GeoFencesController?, geoFence: GeoFenceWithVisibleState?, canCrudNotification: Boolean = false, isFromLongTapMenu: Boolean = false, mapCameraPosition: MapCameraPosition? = null) : super() {
        this.geoFence = geoFence
        this.isFromLongTapMenu = isFromLongTapMenu
        this.canCrudNotification = canCrudNotification
        this.mapPosition = mapCameraPosition
        targetController = listener
        if (geoFence != null) {
            currentName = geoFence.name
            currentDescription = geoFence.description ?: ""
        }
        args.putParcelable(ARG_GEO_FENCE, geoFence)
        args.putBoolean(ARG_CAN_CRUD_NOTIFICATION, canCrudNotification)
    }

    /**
     * Restores just the two values written to args, and seeds the name and description from the
     * geofence, as the other constructor does.
     */
    constructor(args: Bundle) : super(args) {
        geoFence = args.getParcelable(ARG_GEO_FENCE) as GeoFenceWithVisibleState?
        canCrudNotification = args.getBoolean(ARG_CAN_CRUD_NOTIFICATION)
        if (geoFence != null) {
            currentName = geoFence!!.name
            currentDescription = geoFence!!.description ?: ""
        }
    }

}
