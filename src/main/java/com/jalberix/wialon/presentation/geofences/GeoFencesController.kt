/*
 * Drives a screen that lists geofences beside a child map, with a sliding panel over the map and a
 * details strip showing the selected geofence's area and perimeter. The map is hosted in a child
 * router and must report ready before loading starts: onMapReady asks the presenter for geofences,
 * and the presenter answers through the ContractView callbacks. Selecting an item stores it in the
 * view state, scrolls the list and centres the map on the item, first making it visible through
 * the presenter if needed, and then requests its details. The flags isRestored, disableUpdate and
 * isMapViewChanged decide whether incoming results are applied, whether the saved selection is
 * restored and whether panel moves re-centre the map.
 */
package com.jalberix.wialon.presentation.geofences

import android.app.Activity
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.geofences.geofencedetails.EditDescriptionController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.OnCameraChangeListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.support.MarginChangeListener
import com.jalberix.wialon.presentation.support.twoFontFormatted
import com.jalberix.wialon.presentation.support.views.SearchView
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.setVisible
import java.util.Locale

class GeoFencesController() :
    BaseViewStateController<GeoFencesContract.ContractView, GeoFencesContract.Presenter, GeoFencesState>(),
    GeoFencesContract.ContractView, OnMapReadyListener, EditDescriptionController.EditDescriptionListener {

    /**
     * Assigned in onCreateView; selectItem uses it to scroll, so selecting before the view is
     * created would fail on an uninitialized property.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Set in initMap from the child router, so it refers to the same map controller across view
     * recreation.
     */
    internal lateinit var unitMapController: BaseMapController
    private val itemsAdapter = GeoFencesListAdapter()
    /**
     * Set when the view state is restored, the activity pauses or the controller is deactivated;
     * the next onGeoFencesLoaded reselects the saved item or fully opens the panel, then clears
     * it.
     */
    private var isRestored = false
    /**
     * The selected geofence; matched to list entries by both id and resourceId, never by
     * reference.
     */
    internal var currentItem: GeoFenceWithVisibleState? = null
    /**
     * Details from the last detailsReady call; showOnMap reuses them only when they belong to the
     * item being shown.
     */
    var currentDetails: GeoFenceDetails? = null
    /**
     * Item queued by selectNewItem; it is selected and cleared on the next onGeoFencesLoaded.
     */
    var newCurrentItem: GeoFenceWithVisibleState? = null
    /**
     * Passed to the presenter when creating or editing a geofence, and mirrored into the adapter
     * by the notification access callbacks.
     */
    internal var isHasAccessToRedactNotification = true
    /**
     * Set by the camera listener and reset by showOnMap; while true, panel moves do not re-centre
     * the map on the selected item.
     */
    private var isMapViewChanged = false

    /**
     * One-shot flag for the first global layout pass, which calls update(true) once.
     */
    private var needUpdate = true

    /**
     * Starts true, so loaded results and padding changes are ignored until update(true) runs.
     */
    internal var disableUpdate = true

    /**
     * Per-key access flags from hasAccess, shared with the adapter; accessDenied replaces it with
     * an empty map.
     */
    internal var resourcesWithAccess: Map<Long, Boolean> = LinkedHashMap()

    var isActive = true

    /**
     * Returns null when no activity is attached; callers substitute an empty hint.
     */
    private fun getSearchHint(unitsSize: Int): String? {
        activity?.apply {
            return String.format(resources.getString(R.string.search_among_geo_fences), unitsSize)
        }
        return null
    }

    override fun onNewViewStateInstance() {

    }

    override fun onRestored(position: Int) {

    }

    override fun reloadGeoFences() {
        unitMapController.updateGeoFencesLayer()
    }

    /**
     * Activating forwards update(true) to the top controller of the map's child router when that
     * controller is a BaseMvpView, then allows updates. Deactivating blocks updates and marks the
     * screen for restoration when data next arrives.
     */
    override fun update(isActive: Boolean) {
        view?.apply {
            if (isActive) {
                getChildRouter(findViewById(R.id.mapContainer)).apply {
                    if (backstack.isNotEmpty()) {
                        if (backstack.last()?.controller() is BaseMvpView) {
                            val c = backstack.last()?.controller() as BaseMvpView
                            c.update(isActive)
                        }
                    }
                }
                disableUpdate = false
            } else {
                isRestored = true
                disableUpdate = true
            }
            this@GeoFencesController.isActive = isActive
        }
    }

    override fun onAttach(view: View) {
        // Runs before super.onAttach so updates are enabled before attach handling proceeds.
        if (isActive) {
            update(true)
        }
        super.onAttach(view)
    }

    /**
     * Switches to the empty state: hint count 0, panel and map hidden, the no-geofences text
     * shown.
     */
    override fun onFailure() {
        showProgressBar(false)
        view?.findViewById<SearchView>(R.id.searchView)?.apply {
            setHint(getSearchHint(0) ?: "")
        }
        view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.apply {
            setVisibilityGone()
        }
        view?.findViewById<FrameLayout>(R.id.mapContainer)?.apply {
            setVisibilityGone()
        }
        view?.findViewById<TextView>(R.id.noGeofencesFoundTextView)?.apply {
            setVisibilityVisible()
        }
    }

    override fun onGeoFencesLoaded(geoFences: List<GeoFenceWithVisibleState>) {
        // Results that arrive while updates are disabled are dropped entirely, including the
        // restore and pending-selection steps below.
        if (disableUpdate) return
        if (geoFences.isNotEmpty()) {
            itemsAdapter.setData(geoFences)
            // If the selected geofence is missing from the new list, itemDeleted clears the
            // selection and hides the details strip.
            currentItem?.apply {
                if (geoFences.find { it.id == id && it.resourceId == resourceId } == null) {
                    itemDeleted(this)
                }
            }
            view?.findViewById<SearchView>(R.id.searchView)?.apply {
                setHint(getSearchHint(geoFences.size) ?: "")
            }
            view?.findViewById<TextView>(R.id.noGeofencesFoundTextView)?.apply {
                setVisibilityGone()
            }
            view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.apply {
                setVisibilityVisible()
            }
            view?.findViewById<FrameLayout>(R.id.mapContainer)?.apply {
                setVisibilityVisible()
            }
        } else {
            view?.findViewById<SearchView>(R.id.searchView)?.apply {
                setHint(getSearchHint(0) ?: "")
            }
            view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.apply {
                setVisibilityGone()
            }
            view?.findViewById<FrameLayout>(R.id.mapContainer)?.apply {
                setVisibilityGone()
            }

            view?.findViewById<TextView>(R.id.noGeofencesFoundTextView)?.apply {
                setVisibilityVisible()
            }
            view?.findViewById<ConstraintLayout>(R.id.areaContainer)?.apply {
                setVisibilityGone()
            }
        }
        // Restores the selection saved in the view state; without one, the panel opens fully so
        // the whole list is visible.
        if (isRestored) {
            val state = viewState
            val item = state?.currentItem
            if (state != null && item != null) {
                selectItem(item, state.selectedPosition)
            } else {
                view?.apply {
                    findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.setInitialState(SlidingUpLayout.State.FullyOpened)
                }
            }
            isRestored = false
        }
        // When the same id and resourceId pair appears more than once, the last matching index
        // wins, because later matches overwrite pos.
        newCurrentItem?.also { n ->
            if (geoFences.isNotEmpty()) {
                var pos = -1
                geoFences.forEachIndexed { index, geoFenceWithVisibleState ->
                    if (geoFenceWithVisibleState.id == n.id && geoFenceWithVisibleState.resourceId == n.resourceId) {
                        pos = index
                    }
                }
                if (pos >= 0) {
                    selectItem(n, pos)
                }
            }
            // Cleared whether or not a match was found, so a queued item is tried only once.
            newCurrentItem = null
        }
        showProgressBar(false)
    }

    override fun createViewState(): GeoFencesState {
        return GeoFencesState()
    }

    override fun createPresenter(): GeoFencesPresenter {
        return component.geoFencesPresenter
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        isRestored = true
    }

    override fun geoFenceUpdated(item: GeoFenceWithVisibleState) {
        presenter.editGeoFence(this, item, isHasAccessToRedactNotification)
    }

    fun selectNewItem(item: GeoFenceWithVisibleState) {
        newCurrentItem = item
    }

    /**
     * After a pause, the next loaded result reapplies the saved selection.
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        isRestored = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_geofences)
        // initMap runs first because the sliding panel listeners call unitMapController.
        initMap(view)
        initSlidingPanel(view)
        linearLayoutManager = LinearLayoutManager(view.context)
        view.findViewById<RecyclerView>(R.id.geofencesRecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            adapter = itemsAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any scroll-state change hides the keyboard, for example when the user starts
                    // dragging the list while searching.
                    hideKeyboard()
                }
            })
        }
        view.findViewById<ImageButton>(R.id.addGeofencesButton).apply {
            setOnClickListener {
                onGeoFenceAddClick()
            }
        }
        view.findViewById<SearchView>(R.id.searchView).apply {
            setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
                override fun onQueryTextChanged(query: String) {
                    // Filtering happens inside the adapter; the search hint keeps the count of the
                    // full loaded list.
                    itemsAdapter.filter.filter(query)
                }
            })
        }
        // Item clicks are handled by a separate object built from this controller and the inflated
        // view.
        itemsAdapter.itemClickListener = GeoFencesControllerOnCreateViewClosure4(this, view)
        view.findViewById<ConstraintLayout>(R.id.areaContainer)?.apply {
            setVisibilityGone()
        }
        // The listener stays registered, but needUpdate makes update(true) run only on the first
        // layout pass.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            if (needUpdate) {
                update(true)
                needUpdate = false
            }
        }
        return view
    }

    override fun itemDeleted(item: GeoFenceWithVisibleState) {
        // Acts only when the removed item is the current selection; other removals leave the
        // selection, the view state and the adapter highlight unchanged.
        currentItem?.apply {
            if (id == item.id && resourceId == item.resourceId) {
                currentItem = null
                view?.findViewById<ConstraintLayout>(R.id.areaContainer)?.apply {
                    setVisibilityGone()
                }
                viewState?.apply {
                    selectedPosition = -1
                }
                viewState?.apply {
                    currentItem = null
                }
                // -1 clears the highlighted row in the adapter, matching selectedPosition = -1 in
                // the view state.
                itemsAdapter.selectItem(-1)
            }
        }
    }

    override fun onFailureDelete() {
        (activity!! as MainActivity).showFullScreenAlert(
            resources!!.getString(R.string.geofence_update_error),
            R.color.red,
            GeoFencesControllerOnFailureDeleteClosure
        )
    }

    override fun onFailureCopy() {
        (activity!! as MainActivity).showFullScreenAlert(
            resources!!.getString(R.string.geofence_copy_error),
            R.color.red,
            GeoFencesControllerOnFailureCopyClosure
        )
    }

    override fun descriptionChanged(currentDescription: String) {
    }

    /**
     * Stores the selection in the view state, so onGeoFencesLoaded can restore it after
     * recreation. Scrolls the row to the top of the list.
     */
    fun selectItem(item: GeoFenceWithVisibleState, position: Int) {
        view?.findViewById<ConstraintLayout>(R.id.areaContainer)?.apply {
            setVisibilityVisible()
        }
        currentItem = item
        view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)
            ?.setInitialState(SlidingUpLayout.State.Opened)
        viewState?.apply { selectedPosition = position }
        viewState?.apply { currentItem = item }
        itemsAdapter.selectItem(position)
        linearLayoutManager.scrollToPositionWithOffset(position, 0)
        // A hidden geofence is first made visible through the presenter while the progress bar
        // shows. A visible one is centred after a 100 ms delay, which gives the panel time to
        // settle into its Opened state.
        if (!item.isVisible) {
            val progressBar =
                view!!.findViewById<FrameLayout>(R.id.progressBar)
            setVisible(true, progressBar)
            presenter.makeGeoFenceVisible(item)
        } else {
            view?.postDelayed({
                showOnMap(item)
            }, 100)
        }
        // Details are requested in both branches; the reply arrives through detailsReady.
        presenter.loadGeoFenceDetails(item)
    }

    /**
     * Keeps the map's padding matched to the panel. Bottom padding equals the panel's height, and
     * top padding is 32 dp while an item is selected, so the geofence is framed in the uncovered
     * part of the map.
     */
    private fun initSlidingPanel(view: View) {
        view.findViewById<ConstraintLayout>(R.id.slidingUpPanel).apply {
            addOnLayoutChangeListener { p0, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (oldLeft != left || oldRight != right || oldTop != top || oldBottom != bottom) {
                    val parent = view.findViewById<FrameLayout>(R.id.mapContainer)
                    if (parent.layoutParams is ViewGroup.LayoutParams && !disableUpdate) {
                        Log.e("---", "addOnLayoutChangeListener")
                        unitMapController.setMapPadding(
                            0,
                            if (currentItem != null) 32f.dpToPx() else 0,
                            0,
                            bottom - top
                        )
                    }
                }
            }
        }

        view.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).setMerginChangeListener(object :
            MarginChangeListener {
            // On a drag, bottom padding is the distance from the panel's top margin to its bottom,
            // e.g. bottom 1800 and margin 900 give 900 px. The selection is re-centred unless the
            // user has moved the camera since the last showOnMap.
            override fun onTopMarginChanged(topMargin: Int, state: SlidingUpLayout.State) {
                val parent =
                    view.findViewById<FrameLayout>(R.id.mapContainer)
                if (parent.layoutParams is ViewGroup.LayoutParams && !disableUpdate) {
                    Log.e("---", "onTopMarginChanged")
                    unitMapController.setMapPadding(
                        0,
                        if (currentItem != null) 32f.dpToPx() else 0,
                        0,
                        view.findViewById<ConstraintLayout>(R.id.slidingUpPanel).bottom - topMargin
                    )
                    if (!isMapViewChanged) {
                        currentItem?.also {
                            showOnMap(it)
                        }
                    }
                }
            }
        })
        // 0.5f sets the Opened state at half the layout; the Closed state is disabled, so the
        // panel never fully collapses.
        view.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).setOpenedStatePercent(0.5f)
        view.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)
            .addHeader(view.findViewById<ImageView>(R.id.handle))
        view.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)
            .setUnusedState(SlidingUpLayout.State.Closed)
        view.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)
            ?.setInitialState(SlidingUpLayout.State.FullyOpened)
    }

    private fun initMap(view: View) {
        val parent = view.findViewById<FrameLayout>(R.id.mapContainer)
        // setRoot runs only when the child router has no root, so a retained map controller is
        // reused after recreation and found again by its tag.
        getChildRouter(parent).apply {
            setPopsLastView(false)
            if (!hasRootController()) {
                setRoot(RouterTransaction.with(BaseMapController(false, true)).apply {
                    tag("UnitMapController")
                })
            }
            unitMapController = getControllerWithTag("UnitMapController") as BaseMapController
            rebindIfNeeded()
            // Geofence display is forced on, and this controller becomes the map's ready and
            // camera listener.
            unitMapController.forceShowGeoFences = true
            unitMapController.onMapReadyListener = this@GeoFencesController
            unitMapController.cameraChangeListener = (object : OnCameraChangeListener {
                override fun onCameraChangeListener(
                    latitude: Double,
                    longitude: Double,
                    zoom: Float,
                    bearing: Float
                ) {
                    // Any camera callback counts as a manual move, including moves caused by
                    // centerOn; showOnMap resets the flag on each call.
                    isMapViewChanged = true
                }
            })
        }
    }

    /**
     * The progress bar and the list are always shown opposite to each other. The !! calls require
     * an attached view.
     */
    fun showProgressBar(show: Boolean) {
        view!!.findViewById<FrameLayout>(R.id.progressBar)
            .apply {
                setVisible(show, this)
            }
        view!!.findViewById<RecyclerView>(R.id.geofencesRecyclerView)
            .apply {
                setVisible(!show, this)
            }
    }

    private fun onGeoFenceAddClick() {
        presenter.createGeoFence(this, isHasAccessToRedactNotification)
    }

    /**
     * The add button is made invisible rather than gone, so it still takes up layout space.
     */
    override fun accessDenied() {
        resourcesWithAccess = emptyMap()
        view?.findViewById<ImageButton>(R.id.addGeofencesButton)?.apply {
            setVisibilityInvisible()
        }
    }

    override fun hasAccess(resourcesWithAccess: Map<Long, Boolean>) {
        this.resourcesWithAccess = resourcesWithAccess
        itemsAdapter.isHasAccessToRedactGeoFences = resourcesWithAccess
        view?.findViewById<ImageButton>(R.id.addGeofencesButton)?.apply {
            setVisibilityVisible()
        }
        // An empty access map is treated as no access, which hides the add button again.
        if (resourcesWithAccess.isEmpty()) {
            accessDenied()
        }
    }

    override fun hasNotificationAccess() {
        itemsAdapter.isHasAccessToRedactNotification = true
        isHasAccessToRedactNotification = true
    }

    override fun notificationAccessDenied() {
        itemsAdapter.isHasAccessToRedactNotification = false
        isHasAccessToRedactNotification = false
    }

    /**
     * Centres on the item's bounding box with a 38 dp margin, but only when all four bounds are
     * non-null. Cached details are reapplied only when their resourceId and geoFenceId match the
     * item.
     */
    override fun showOnMap(item: GeoFenceWithVisibleState) {
        currentItem = item
        isMapViewChanged = false
        val minX = item.minX
        val minY = item.minY
        val maxX = item.maxX
        val maxY = item.maxY
        if (minX != null && minY != null && maxX != null && maxY != null) {
            unitMapController.centerOn(minX, minY, maxX, maxY, 38f.dpToPx())
        }
        currentDetails?.apply {
            if (item.resourceId == resourceId && item.id == geoFenceId) {
                detailsReady(this)
            }
        }
    }

    /**
     * Loading begins only after the map is ready. The initial bottom padding is the panel height,
     * or 0 when the view or panel is absent.
     */
    override fun onMapReady() {
        unitMapController.mapEnable = true
        unitMapController.showNavButton = true
        val panelHeight =
            (view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.bottom
                ?: 0) - (view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.top
                ?: 0)
        unitMapController.setMapPadding(0, 0, 0, panelHeight)
        showProgressBar(true)
        presenter.loadGeoFences()
    }

    override fun detailsReady(geoFence: GeoFenceDetails) {
        currentDetails = geoFence
        view?.findViewById<ConstraintLayout>(R.id.areaContainer)?.apply {
            setVisibilityVisible()
        }
        view?.findViewById<TextView>(R.id.areaTextView)
            ?.text = getFormattedArea(geoFence.area, geoFence.measure)
        view?.findViewById<TextView>(R.id.perimeterTextView)
            ?.text =
            getFormattedPerimeter(geoFence.perimeter, geoFence.measure)
    }

    /**
     * Measure values 0 and 3 give hectares; any other value treats the raw area as square feet and
     * switches to mi2 above 25000. The pattern is built first and then filled with value: area
     * 25000 in metric gives 2.5, integer part 2 < 1000, so "%.3f" gives 2.500 ha.
     */
    private fun getFormattedArea(geoFenceArea: Double?, measure: Int): Spanned {
        val isMetric = measure == 0 || measure == 3
        // square meters to hectares
        var value = (geoFenceArea ?: 0.0) / 10000
        var str = "${getNumberFormat(value.toInt())} ${resources!!.getString(R.string.ha)}"
        if (!isMetric) {
            value = geoFenceArea ?: 0.0
            if (value > 25000) {
                // square feet in a square mile
                value /= 27878400.0
                str = "${getNumberFormat(value.toInt())} ${resources!!.getString(R.string.mi2)}"
            } else {
                str = "${getNumberFormat(value.toInt())} ${resources!!.getString(R.string.ft2)}"
            }
        }
        return view!!.context.twoFontFormatted(
            String.format(Locale.getDefault(), str, value),
            R.style.Roboto16spMediumWhite, R.style.Roboto13spWhite
        )
    }

    // format pattern for the numeric part of a measurement
    private fun getNumberFormat(integerPart: Int) =
        if (integerPart >= 1000) "%.0f" else "%.3f"

    /**
     * Metric perimeters above 1000 switch to km: 1500 becomes 1.500 km. Exactly 1000 stays 1000 m.
     * Non-metric values above 5000 switch to miles: 6000 becomes about 1.136 mi. Smaller values
     * stay in ft.
     */
    private fun getFormattedPerimeter(
        geoFencePerimeter: Double?,
        measure: Int
    ): Spanned {
        val isMetric = measure == 0 || measure == 3
        var value =
            geoFencePerimeter ?: 0.0
        // This pattern is used as-is only for metric values of 1000 or less; the other branches
        // replace it after rescaling value.
        var str = "${getNumberFormat(value.toInt())} ${resources!!.getString(R.string.m)}"
        if (isMetric) {
            if (value > 1000) {
                value /= 1000.0
                str = "${getNumberFormat(value.toInt())} ${resources!!.getString(R.string.km)}"
            }
        } else {
            if (value > 5000) {
                // feet in a mile
                value /= 5280.0
                str = "${getNumberFormat(value.toInt())} ${resources!!.getString(R.string.mi)}"
            } else {
                str = "${getNumberFormat(value.toInt())} ${resources!!.getString(R.string.ft)}"
            }
        }
        return view!!.context.twoFontFormatted(
            String.format(Locale.getDefault(), str, value),
            R.style.Roboto16spMediumWhite, R.style.Roboto13spWhite
        )
    }

    override fun onFailureLoadGeoFences() {
        showProgressBar(false)
        // A failure shows the empty state only when nothing is loaded; an existing list stays on
        // screen.
        if (itemsAdapter.itemCount == 0) {
            onFailure()
        }
    }

    override fun onFailureChangeVisibility() {
        showProgressBar(false)
        (activity!! as MainActivity).showFullScreenAlert(
            resources!!.getString(R.string.geofence_update_visibility_error),
            R.color.red,
            GeoFencesControllerOnFailureChangeVisibilityClosure
        )
    }
}
