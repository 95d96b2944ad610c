/*
 * Shows one unit on a map with a sliding panel below it. The map is a child controller in the map
 * container; the panel holds a header view and a pager with info and history tabs. The presenter
 * drives the screen through contract callbacks: onUnitsLoaded redraws unit markers and centres on
 * the selected unit, onUpdateUnit refreshes the header, and showEventOnMap and
 * showSpeedingEventOnMap switch from unit mode to event mode by clearing showUnits. Map bottom
 * padding tracks the panel height. firstZoom, isMapReady and historyMapMovedByGesture gate camera
 * moves, and update(isActive) starts or stops live updates for the pages, the presenter and the
 * top map controller.
 */
package com.jalberix.wialon.presentation.main.units

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.ClusterController
import com.jalberix.wialon.presentation.map.base.OnMapMovedByGestureListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.model.SimpleUnitModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.showUnitInfoActions
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout
import com.jalberix.wialon.presentation.support.views.SwipeViewPager
import java.util.Locale

/**
 * Implements the listener interfaces so that the child map controller, the cluster list and the
 * history page can all call back into this one controller.
 */
class UnitController :
        BaseViewStateController<UnitContract.ContractView, UnitContract.Presenter, UnitState>,
        UnitContract.ContractView,
        OnMapReadyListener,
        OnMarkerClickListener,
        OnMapMovedByGestureListener,
        ClusterController.ClusterListener,
        UnitHistoryController.HistoryListener {

    /**
     * Assigned in onCreateView from the child router, so any map call that comes before the view
     * is first created throws UninitializedPropertyAccessException.
     */
    private lateinit var unitMapController: BaseMapController
    /**
     * True means unit markers drive the camera; false means an event marker does. Setting it to
     * true resets the selection on every page the adapter holds, and every such page must
     * implement UnitChangeable because the cast is unchecked.
     */
    var showUnits = true
        set(value) {
            field = value
            if (value) adapter?.menuItems?.forEach {
                (it.value as UnitChangeable).resetSelection()
            }
        }

    private var unitId: Long = 0
    private var unitName: String? = null
    /**
     * Holds the model passed at construction; it is used only to fill the header when the view is
     * built.
     */
    private var unit: UnitModel? = null
    /**
     * Holds the latest model from the presenter. While it is null, onUnitsLoaded adds markers
     * instead of updating them, and showMenu shows nothing.
     */
    private var unitModel: UnitModel? = null
    private var currentEventMarker: EventMarker? = null
    /**
     * A second event marker drawn over the trip marker; centerOnEvent prefers it over
     * currentEventMarker.
     */
    private var currentSpeedingEventMarker: EventMarker? = null
    /**
     * While true, the next centerOnUnitMarker call gets true for its zoom flag and then clears it.
     * changeUnit and a header click set it again.
     */
    var firstZoom: Boolean = false
    /**
     * Makes the next selectTab call update(true) once after a view-state restore.
     */
    var isControllerRestored: Boolean = false
    private var adapter: PagerAdapter? = null
    var currentTab = TAB_INFO
    var currentEvent: UnitEvent? = null
    private var activeMarker: UnitMarker? = null
    private var isMapReady = false
    /**
     * Allows the fit-all-markers camera move only once when the selected unit yields no marker.
     */
    private var isFirstZoomZoomForEmptyUnit = false

    private var isUnitHasCommand = false
    private var isUnitHasReportTemplates = false
    /**
     * Set by a drag on the history tab. While it is set, panel layout changes do not recentre on
     * the event. It is cleared by returning to the info tab or by showing a new event.
     */
    private var historyMapMovedByGesture = false

    /**
     * The same three values go into args under the keys the Bundle constructor reads, so Conductor
     * can rebuild the controller from its args.
     */
    constructor(unitId: Long, unitName: String?, unit: UnitModel?) {
        this.unitId = unitId
        this.unitName = unitName
        this.unit = unit
        showUnits = true
        firstZoom = true
        isFirstZoomZoomForEmptyUnit = true
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        args.putParcelable("unit", unit)

    }

    /**
     * A missing "UnitId" key reads as 0, and missing name or unit read as null.
     */
    constructor(args: Bundle) : this(args.getLong("UnitId"), args.getString("UnitName"), args.getParcelable<UnitModel>("unit"))

    override fun createPresenter(): UnitContract.Presenter {
        return component.unitPresenter
    }

    override fun createViewState(): UnitState {
        return UnitState()
    }

    /**
     * Both the restore path and the new-instance path ask the presenter for the saved tab; the
     * presenter answers through selectTab.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.getUnitInfoTab()
        isControllerRestored = true
    }

    override fun onNewViewStateInstance() {
        presenter.getUnitInfoTab()
    }

    /**
     * The state is first forwarded to the controller at the top of the map router's backstack, if
     * it is a BaseMvpView. The subscription uses the id from args, which changeUnit keeps equal to
     * unitId.
     */
    override fun update(isActive: Boolean) {

        if (view != null) {
            val childRouter = getChildRouter(view!!.findViewById(R.id.mapContainer))
            if (!childRouter.backstack.isEmpty()) {
                if (childRouter.backstack.last().controller() is BaseMvpView) {
                    (childRouter.backstack.last().controller() as BaseMvpView).update(isActive)
                }
            }
        }

        if (activity != null) {
            if (isActive) {
                adapter?.updateCurrent(currentTab)
                presenter.receiveUnitsUpdateNotification(args.getLong("UnitId"))
            } else {
                adapter?.stopUpdate()
                presenter.disableUnitsUpdateNotification()
            }
        }
    }

    override fun onMapMovedByGesture() {
        if (currentTab == TAB_HISTORY && !historyMapMovedByGesture) {
            historyMapMovedByGesture = true
        }
    }

    /**
     * openState indexes SlidingUpLayout.State.values(), the same ordinal that handleBack saves.
     * Posting defers the panel state and arrow colours until the pager change has been queued.
     */
    override fun selectTab(tab: Int, openState: Int) {
        view?.findViewById<SwipeViewPager>(R.id.viewPager)?.setCurrentItem(tab)
        view?.post(object : Runnable {
            override fun run() {
                view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.setInitialState(SlidingUpLayout.State.values()[openState])
                changeUpDownArrowColor(view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state)
            }
        })
        // On restore, this is the first point where the saved tab is known, so live updates
        // restart here exactly once.
        if (isControllerRestored) {
            update(true)
            isControllerRestored = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.controller_unit, container, false).apply {

            // The controller outlives its view, so the adapter is created once and reused each
            // time the view is inflated.
            if (adapter == null) {
                adapter = PagerAdapter(this@UnitController)
                adapter?.setMaxPagesToStateSave(2)
            }

            findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.unit_tabbar_info_menu)

            initViewPager(this)

            findViewById<Toolbar>(R.id.toolbar).title = unitName
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }

            findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
                presenter.checkReportAndShowMenu(); true
            }

            // The map controller is created once under a tag and found by that tag afterwards, so
            // a restored router gives back the same instance. Its listeners are rebound on every
            // inflation.
            val childRouter = getChildRouter(findViewById(R.id.mapContainer)).setPopsLastView(false)
            if (!childRouter.hasRootController()) {
                val mapController = BaseMapController(false)
                childRouter.setRoot(RouterTransaction.with(mapController).tag("UnitMapController"))
            }
            unitMapController = childRouter.getControllerWithTag("UnitMapController") as BaseMapController
            childRouter.rebindIfNeeded()
            unitMapController.onMapReadyListener = this@UnitController
            unitMapController.onMarkerClickListener = this@UnitController
            unitMapController.onMapMovedByGestureListener = this@UnitController

            findViewById<SlidingUpLayout>(R.id.slidingUpLayout).addHeader(findViewById(R.id.unitView))

            // Only real bounds changes react. The bottom padding equals the panel height; for
            // example, top 1200 and bottom 1800 give padding 600, so markers centre in the visible
            // map above the panel.
            findViewById<ConstraintLayout>(R.id.slidingUpPanel).addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (oldLeft != left || oldRight != right || oldTop != top || oldBottom != bottom) {
                    unitMapController.setMapPadding(0, 0, 0, bottom - top)
                    val state = view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state
                    changeUpDownArrowColor(state)
                    if (showUnits) {
                        activeMarker?.let {
                            unitMapController.centerOnUnitMarker(it, firstZoom)
                            if (firstZoom) firstZoom = false
                        }
                    } else {
                        // In event mode, the camera follows the event unless the user has panned
                        // the map on the history tab.
                        if (!(currentTab == TAB_HISTORY && historyMapMovedByGesture)) {
                            centerOnEvent()
                        }
                    }
                }
            }

            // A header tap collapses a fully opened panel, forces a zoom and recentres on the
            // unit. In event mode it instead returns to unit mode and restarts updates.
            findViewById<UnitView>(R.id.unitView).apply {
                setOnClickListener {
                    openSlidePanelIfNeeded()
                    firstZoom = true
                    if (showUnits) {
                        activeMarker?.let {
                            unitMapController.centerOnUnitMarker(it, firstZoom)
                            if (firstZoom) firstZoom = false
                        }
                    } else {
                        showUnits = true
                        update(true)
                    }
                }
            }

            findViewById<ImageView>(R.id.down).setOnClickListener {
                // Moves the panel one ordinal down; ordinal 0 stays put.
                val value = view!!.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).state.ordinal - 1
                if (value >= 0) {
                    view!!.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).state = SlidingUpLayout.State.values()[value]
                }
            }

            findViewById<ImageView>(R.id.up).setOnClickListener {
                // The limit of 2 matches the three states, which is exactly the set the exhaustive
                // when in changeUpDownArrowColor handles.
                val value = view!!.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).state.ordinal + 1
                if (value <= 2) {
                    view!!.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).state = SlidingUpLayout.State.values()[value]
                }
            }

            unit?.let {
                updateUnitView(findViewById<UnitView>(R.id.unitView), it)
            }
        }
    }

    /**
     * Gray marks the arrow that cannot move further: up when fully opened, down when closed. A
     * null state (no view) changes nothing.
     */
    private fun changeUpDownArrowColor(state: SlidingUpLayout.State?) {
        when (state) {
            SlidingUpLayout.State.Opened -> {
                view!!.findViewById<ImageView>(R.id.down).setColorFilter(getColor(view!!.context, R.color.black))
                view!!.findViewById<ImageView>(R.id.up).setColorFilter(getColor(view!!.context, R.color.black))
            }
            SlidingUpLayout.State.FullyOpened -> {
                view!!.findViewById<ImageView>(R.id.down).setColorFilter(getColor(view!!.context, R.color.black))
                view!!.findViewById<ImageView>(R.id.up).setColorFilter(getColor(view!!.context, R.color.gray))
            }
            SlidingUpLayout.State.Closed -> {
                view!!.findViewById<ImageView>(R.id.down).setColorFilter(getColor(view!!.context, R.color.gray))
                view!!.findViewById<ImageView>(R.id.up).setColorFilter(getColor(view!!.context, R.color.black))
            }
            null -> {}
        }
    }

    override fun onUnitsLoaded(units: List<UnitModel>) {
        // Requested in both modes so the header keeps refreshing. Markers are only touched in unit
        // mode.
        presenter.getUnit(unitId)
        if (showUnits) {
            if (currentEventMarker != null) {
                unitMapController.removeEventMarker(currentEventMarker!!)
                currentEventMarker = null
            }

            removeSpeedingMarkerIfNeeded()
            val unitFromList = units.firstOrNull { it.id == unitId }

            // These flags decide which items showMenu enables.
            unitFromList?.let {
                isUnitHasCommand = unitFromList.hasCommands
                isUnitHasReportTemplates = unitFromList.hasReportTemplates
            }


            // createUnitMarker can return null for a unit, and those entries are dropped before
            // the marker whose id matches unitId is flagged active.
            units.map { unitMapController.createUnitMarker(it, it.id == unitId) }
                    .filter { it != null }
                    .filterNotNull()
                    .let {
                        val selectedUnitMarker = it.firstOrNull { it.id == unitId }
                        selectedUnitMarker?.isActive = true
                        if (unitModel == null) {
                            unitMapController.addUnitMarkers(it)
                        } else {
                            unitMapController.updateUnitMarkers(it)
                        }

                        // Camera choice: if the selected marker exists, centre on it. Otherwise,
                        // with more than one unit, the once-only flag set and the map ready, fit
                        // all markers. Otherwise, with exactly one unit, go to centerOnGreenwich.
                        // For example, with five units and no marker for the selected one, only
                        // the first call after the map is ready fits all five.
                        activeMarker = it.firstOrNull { it.id == unitId }
                        if (activeMarker != null) {
                            unitMapController.centerOnUnitMarker(activeMarker!!, firstZoom)
                            if (firstZoom) firstZoom = false
                        } else if (units.size > 1 && isFirstZoomZoomForEmptyUnit && isMapReady) {
                            isFirstZoomZoomForEmptyUnit = false
                            unitMapController.centerOnUnitMarkers(it)
                        } else if (units.size == 1) unitMapController.centerOnGreenwich()

                    }
        }
    }

    override fun trackLoaded(it: List<Position>) {

    }

    /**
     * findViewById also matches the view itself when its id is unitView, so passing the UnitView
     * directly works.
     */
    private fun updateUnitView(view: UnitView?, unit: UnitModel) {
        view?.findViewById<UnitView>(R.id.unitView)?.apply {
            setUnitModel(unit)
        }
    }

    override fun onUpdateUnit(unitmodel: UnitModel) {
        // Storing the model enables the menu and switches later marker loads from add to update.
        unitModel = unitmodel
        updateUnitView(view?.findViewById<UnitView>(R.id.unitView), unitModel!!)

    }

    override fun onMapReady() {
        // Uses 0 when the panel has not been laid out yet; the layout listener corrects the
        // padding later.
        val bottomMargin = view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.height ?: 0
        unitMapController.setMapPadding(0, 0, 0, bottomMargin)
        unitMapController.mapEnable = true
        unitMapController.showNavButton = true
        // Centres with zoom only on the first ready call, and only if markers already arrived.
        if (!isMapReady && activeMarker != null) {
            unitMapController.centerOnUnitMarker(activeMarker!!, true)
        }
        isMapReady = true
        presenter.updateUnit(unitId)

    }

    private fun initViewPager(view: View) {
        view.findViewById<SwipeViewPager>(R.id.viewPager).adapter = adapter
        view.findViewById<SwipeViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each page change records the tab, saves it with panel state 1, refreshes the new
            // page and rebuilds the pager. Returning to the info tab while in event mode restores
            // unit mode.
            override fun onPageSelected(position: Int) {
                currentTab = position
                if (currentTab == TAB_INFO) {
                    historyMapMovedByGesture = false
                }
                presenter.setUnitInfoTab(position, 1)
                adapter?.updateCurrent(position)
                view.findViewById<SwipeViewPager>(R.id.viewPager)?.adapter?.notifyDataSetChanged()
                if (position == TAB_INFO && !showUnits) {
                    showUnits = true
                    update(true)
                }
            }
        })

        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view.findViewById<SwipeViewPager>(R.id.viewPager))
    }

    override fun showMenu(isReportExecuting: Boolean) {

        // No menu is shown until the presenter has delivered a model. Reports are enabled only
        // with templates and no report running, and location items only when a position exists.
        if (unitModel != null) {
            showUnitInfoActions(
                    view!!.findViewById(R.id.toolbar),
                    isUnitHasCommand,
                    isUnitHasReportTemplates && !isReportExecuting,
                    unitModel?.position != null,
                    PopupMenu.OnMenuItemClickListener {
                        if (it.itemId == R.id.itemSendCommand) {
                            (activity!! as MainActivity).showFullScreen(CommandsListController(longArrayOf(unitId)))
                            update(false)
                        }
                        if (it.itemId == R.id.copyCoordinates) {
                            // Locale.US keeps a period as the decimal separator; 55.75 and 37.6
                            // format as "55.7500000, 37.6000000".
                            val latLng = String.format(Locale.US, "%.7f, %.7f", unitModel?.position?.latitude, unitModel?.position?.longitude)
                            presenter.copyCoordinates(latLng)
                        }
                        if (it.itemId == R.id.itemShareLocation) {
                            presenter.shareLocation(longArrayOf(unitId))
                        }
                        if (it.itemId == R.id.itemNavigationApps) {
                            presenter.openNavigateApp(unitModel?.position?.latitude, unitModel?.position?.longitude)
                        }
                        if (it.itemId == R.id.itemMakeReport) {
                            presenter.navigateToReports(listOf(unitId, null))
                        }
                        true
                    }
            )
        }
    }

    private fun removeSpeedingMarkerIfNeeded() {
        if (currentSpeedingEventMarker != null) {
            unitMapController.removeEventMarker(currentSpeedingEventMarker!!)
            currentSpeedingEventMarker = null
        }
    }

    /**
     * Enters event mode: collapses a fully opened panel, remembers the event and clears both
     * earlier markers. Only event types above -2 get a marker.
     */
    override fun showEventOnMap(event: UnitEvent) {
        historyMapMovedByGesture = false
        val isOpenState = openSlidePanelIfNeeded()
        this.currentEvent = event
        showUnits = false
        if (currentEventMarker != null) {
            unitMapController.removeEventMarker(currentEventMarker!!)
            currentEventMarker = null
        }
        removeSpeedingMarkerIfNeeded()
        val eventmarkertype = event.type
        if (eventmarkertype > -2) {
            currentEventMarker = unitMapController.createEventMarker(event)
            if (currentEventMarker != null) {
                unitMapController.addEventMarker(currentEventMarker!!)
                // The delay is 500 ms when openSlidePanelIfNeeded has just changed the panel, and
                // 1 ms otherwise.
                Handler().postDelayed({
                    currentEventMarker?.let { unitMapController.centerOnEventMarker(it) }
                }, if (isOpenState) 500L else 1L)
            }
        }
    }

    override fun showSpeedingEventOnMap(event: UnitEvent, parentTrip: UnitEvent?) {
        historyMapMovedByGesture = false
        val isOpenState = openSlidePanelIfNeeded()
        // The old speeding marker is removed, and then the parent trip is drawn, before the new
        // marker is created. showEventOnMap also clears currentSpeedingEventMarker, so the reverse
        // order would remove the new marker at once. With no parent trip, showUnits and the
        // current trip marker are left unchanged.
        removeSpeedingMarkerIfNeeded()
        parentTrip?.let {
            showEventOnMap(it)
        }
        val eventmarkertype = event!!.type
        if (eventmarkertype > -2) {
            currentSpeedingEventMarker = unitMapController.createEventMarker(event)
            if (currentSpeedingEventMarker != null) {
                unitMapController.addEventMarker(currentSpeedingEventMarker!!)
                Handler().postDelayed({
                    currentSpeedingEventMarker?.let { unitMapController.centerOnEventMarker(it) }
                }, if (isOpenState) 500L else 1L)
            }
        }
    }

    /**
     * The speeding marker wins when both exist, because it lies within the trip shown with it.
     */
    private fun centerOnEvent() {
        if (currentSpeedingEventMarker != null) {
            unitMapController.centerOnEventMarker(currentSpeedingEventMarker!!)
        } else if (currentEventMarker != null) {
            unitMapController.centerOnEventMarker(currentEventMarker!!)
        }
    }

    /**
     * Returns true only when it actually moved the panel from fully opened to opened; callers use
     * that to choose the centring delay.
     */
    private fun openSlidePanelIfNeeded(): Boolean {
        val state = view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state
        if (state == SlidingUpLayout.State.FullyOpened) {
            view!!.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).setInitialState(SlidingUpLayout.State.Opened)
            return true
        } else {
            return false
        }
    }

    override fun handleBack(): Boolean {
        // Saves the tab and panel ordinal (1 when there is no view) so selectTab can restore them.
        // The trip marker is removed, and the speeding marker is left as it is.
        val marker_state = view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state?.ordinal ?: 1
        presenter.setUnitInfoTab(currentTab, marker_state)
        if (currentEventMarker != null) {
            unitMapController.removeEventMarker(currentEventMarker!!)
            currentEventMarker = null
        }
        return super.handleBack()
    }

    companion object {
        /**
         * These tab constants equal the pager positions that onPageSelected receives.
         */
        const val TAB_INFO = 0
        const val TAB_HISTORY = 1
    }

    /**
     * A cluster tap opens a list of its units; every cluster item must be a UnitMarker because the
     * cast is unchecked. A single marker tap switches the screen to that unit.
     */
    override fun onMarkerClick(data: Any?) {
        if (data is Cluster<*>) {
            val list = mutableListOf<SimpleUnitModel>()
            val markers = data.items as MutableList<UnitMarker>
            for (marker in markers) {
                list.add(SimpleUnitModel(marker.id, marker.name, marker.iconUrl))
            }
            val clusterItemHeight = resources?.getDimension(R.dimen.default_list_item_height)!!
            val clusterHeight = view!!.height
            // Padding is the view height minus the minimum visible map height, shrunk when the
            // list needs fewer rows. For example, height 1000 and minimum 300 give 700. With item
            // height 100, 7 rows fit; with 3 units the padding becomes 700 − 4×100 = 300. It is
            // then raised to at least the panel height.
            val freeMapHeight = (clusterHeight - resources?.getDimension(R.dimen.min_visible_map_height)!!.toInt())
            // Shrink the padding when the cluster list is shorter than the free map height
            var bottomMargin = (freeMapHeight / clusterItemHeight).let { if (it > list.size) freeMapHeight - ((it - list.size) * clusterItemHeight).toInt() else freeMapHeight }
            if (view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.height ?: 0 > bottomMargin) bottomMargin = view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.height ?: 0
            unitMapController.setMapPadding(0, 0, 0, bottomMargin)
            // Centres on the cluster's first marker without zoom before the list is pushed with a
            // fade.
            unitMapController.centerOnUnitMarker(markers[0], false)
            router.pushController(RouterTransaction.with(ClusterController(list.sortedWith(UnitControllerOnMarkerClickClosure2).toTypedArray(), this))
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true)))
        } else if (data is UnitMarker) {
            changeUnit(data.id, data.name)
        }
    }

    /**
     * Restores the panel-height padding that onMarkerClick changed. A null id only resets the
     * padding.
     */
    override fun unitSelected(unitId: Long?, unitName: String) {
        val bottomMargin = view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.height ?: 0
        unitMapController.setMapPadding(0, 0, 0, bottomMargin)
        unitId?.let { changeUnit(it, unitName) }
    }

    /**
     * args are updated so update() subscribes to the new id and a restore rebuilds this unit.
     * Every page is told about the change. unitModel is kept, so the next marker load updates
     * markers instead of adding them.
     */
    private fun changeUnit(unitId: Long, unitName: String) {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        firstZoom = true
        this.unitId = unitId
        this.unitName = unitName
        view?.findViewById<Toolbar>(R.id.toolbar)?.title = unitName
        adapter?.menuItems?.forEach { (it.value as UnitChangeable).changeUnit(unitId, unitName) }
        update(true)
    }

}
