/*
 * Map screen controller that hosts a map controller in a child router, with a search field over a
 * list of units. The child map reports marker taps, map taps and readiness back here through
 * listener fields assigned in onCreateView. Units from the presenter become map markers and list
 * rows, and the search text filters those rows. The needCenter flag makes only the first unit load
 * after an active update move the camera. A tap on a cluster pads the map, centers it on that
 * cluster and pushes a ClusterController, whose unitSelected callback returns here.
 */
package com.jalberix.wialon.presentation.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityItem
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.ClusterController
import com.jalberix.wialon.presentation.map.base.ClusterController.ClusterListener
import com.jalberix.wialon.presentation.map.base.OnMapClickListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.model.SimpleUnitModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.views.SearchView

class MapController : BaseViewStateController<MapContract.ContractView, MapContract.Presenter, MapState>(),
    MapContract.ContractView, OnMarkerClickListener, OnMapClickListener, OnMapReadyListener, ClusterListener {

    /**
     * Set by every active update and cleared once a unit load has centered the camera, so later
     * reloads keep the user's viewport.
     */
    private var needCenter = true

    /**
     * Child controller tagged "MAP"; it is reused when the child router already has a root, so
     * listeners go to the live instance.
     */
    lateinit var baseMapController: BaseMapController

    private lateinit var childRouter: Router

    private lateinit var unitsAdapter: SearchUnitsOnMapAdapter

    override fun createPresenter(): MapContract.Presenter = component.mapPresenter

    override fun createViewState(): MapState = MapState()

    /**
     * Both view-state paths refresh the screen the same way, resubscribing to units and re-arming
     * centering.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        update(true)
    }

    override fun onNewViewStateInstance() {
        update(true)
    }

    override fun showUserList(users: List<UnitModel>) {
        unitsAdapter.setUnitData(users)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup) =
        inflater.inflate(R.layout.controller_map, container, false)!!.apply {
            // setPopsLastView(false) stops the back press from popping the root map controller out
            // of the child router.
            childRouter = getChildRouter(findViewById<FrameLayout>(R.id.mapContainer)!!)
                .setPopsLastView(false)

            // A recreated view finds the router already rooted, so the existing map controller is
            // looked up by tag instead of being created again.
            if (!childRouter.hasRootController()) {
                baseMapController = BaseMapController(false)

                childRouter.setRoot(RouterTransaction.with(baseMapController).tag("MAP"))
            } else {
                baseMapController = childRouter.getControllerWithTag("MAP") as BaseMapController
            }

            childRouter.rebindIfNeeded()

            // These are reassigned on every view creation because this controller is the only
            // listener the map reports to.
            baseMapController.onMarkerClickListener = this@MapController
            baseMapController.onMapClickListener = this@MapController
            baseMapController.onMapReadyListener = this@MapController

            findViewById<SearchView>(R.id.searchView)
                .setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {

                    override fun onQueryTextChanged(query: String) {
                        // The lambda reads unitsAdapter only when text changes, which happens
                        // after the adapter is assigned below.
                        unitsAdapter.filter.filter(query)
                    }
                })

            unitsAdapter = SearchUnitsOnMapAdapter(object : OnItemClickListener<ContentVisibilityItem> {
                override fun onItemClick(item: ContentVisibilityItem, v: View, position: Int) {
                    // The unit argument is left out, so the presenter gets null and navigates by
                    // id and name only.
                    presenter.goToInfoMap(item.id, item.name)
                }

            })
            findViewById<RecyclerView>(R.id.unitsRecyclerView).apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                adapter = unitsAdapter

                addOnScrollListener(object : RecyclerView.OnScrollListener() {

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)

                        // Any scroll state change, including the start of a drag, dismisses the
                        // keyboard.
                        hideKeyboard()
                    }
                })
            }
        }

    override fun onLocationLoaded(location: Location) {
        Toast.makeText(activity, "${location.latitude} ${location.longitude} ", Toast.LENGTH_LONG).show()
    }

    override fun onDestroyView(view: View) {
        // Detaching the adapter stops it, since it is kept as a field, from staying registered
        // with a destroyed RecyclerView.
        view.findViewById<RecyclerView>(R.id.unitsRecyclerView).adapter = null

        super.onDestroyView(view)
    }

    override fun handleBack(): Boolean {
        // A back press with search text clears the search and consumes the event, so a second
        // press is needed to leave.
        if (!view?.findViewById<SearchView>(R.id.searchView)?.getText().isNullOrEmpty()) {
            hideKeyboard()
            view?.findViewById<SearchView>(R.id.searchView)?.clear()
            return true
        }

        return super.handleBack()
    }

    /**
     * Drops any bottom padding left from a cluster tap and dismisses the search.
     */
    override fun onMapClick() {
        baseMapController.run {
            setMapPadding(0, 0, 0, 0)
            mapEnable = true
        }

        hideKeyboard()
        view?.findViewById<SearchView>(R.id.searchView)?.clear()
    }

    override fun onMapReady() {
        baseMapController.run {
            mapEnable = true
            setMapPadding(0, 0, 0, 0)
            showNavButton = true
        }

        presenter.onMapReady()
    }

    override fun update(isActive: Boolean) {
        // Forwards the active state to the top child controller when it implements BaseMvpView.
        if (childRouter.backstack.isNotEmpty()) {
            if (childRouter.backstack.last().controller() is BaseMvpView) {
                (childRouter.backstack.last().controller() as BaseMvpView).update(isActive)
            }
        }

        // Work runs only while attached and active: re-arm centering, clear the search and restart
        // the unit subscription.
        if (activity != null && isActive) {
            needCenter = true
            view?.findViewById<SearchView>(R.id.searchView)?.clear()
            presenter.subscriberUnitUpdate()
        }
    }

    override fun reloadGeoFences() {
        baseMapController.updateGeoFencesLayer()
    }

    override fun onMarkerClick(data: Any?) {
        // While the search has focus, a marker tap only dismisses the search and does not open the
        // marker.
        if (view?.findViewById<SearchView>(R.id.searchView)?.hasFocus()!!) {
            onMapClick()
            return
        }

        when (data) {
            is Cluster<*> -> {
                val sortedData = arrayListOf<SimpleUnitModel>().apply {
                    data.items.forEach {
                        add(SimpleUnitModel(it.id, it.name, it.iconUrl))
                    }
                }

                // The padding leaves min_visible_map_height of map uncovered. For example, a view
                // of 1000 px, a minimum of 400 and items of 100 give bottomPadding 600 and
                // listHeight 6.0.
                val itemHeight = resources!!.getDimension(R.dimen.default_list_item_height)
                val bottomPadding = view!!.height - resources!!.getDimension(R.dimen.min_visible_map_height).toInt()
                val listHeight = bottomPadding / itemHeight

                // Shrink the bottom padding when the cluster list is shorter than the available space
                val mPadding = if (listHeight > data.items.size) {
                    // With 2 items in that example, diffHeight is 4.0, so mPadding is 600 - 400 =
                    // 200, just the list's height.
                    val diffHeight = listHeight - data.items.size
                    bottomPadding - (diffHeight * itemHeight).toInt()
                } else {
                    bottomPadding
                }

                baseMapController.setMapPadding(0, 0, 0, mPadding)

                // Centers on the cluster's first item, cast to UnitMarker, and does not animate.
                baseMapController.centerOnUnitMarker(data.items[0] as UnitMarker, false)

                // Names are sorted in natural order before the push, and this controller is passed
                // as the ClusterListener that receives unitSelected.
                router.pushController(RouterTransaction.with(ClusterController(sortedData.sortedWith(Comparator { unit1, unit2 ->
                    NaturalOrderComparator().compare(unit1.name, unit2.name)
                }).toTypedArray(), this))
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true)))
            }
            is UnitMarker -> {
                presenter.goToInfoMap(data.id, data.name)
            }
        }
    }

    /**
     * Padding is cleared on every selection, but navigation happens only for a non-null id.
     */
    override fun unitSelected(unitId: Long?, unitName: String) {
        baseMapController.setMapPadding(0, 0, 0, 0)

        unitId?.let {
            presenter.goToInfoMap(it, unitName)
        }
    }

    override fun onUnitsLoaded(units: List<UnitModel>) {
        val markers = arrayListOf<UnitMarker>().apply {
            // Units for which createUnitMarker returns null get no marker but still appear in the
            // list.
            units.forEach { unit -> baseMapController.createUnitMarker(unit)?.let { add(it) } }
        }

        baseMapController.addUnitMarkers(markers)

        // Centering happens once per active update, on the first load after needCenter is set.
        if (needCenter) {
            baseMapController.centerOnUnitMarkers(markers)
            needCenter = false
        }

        showUserList(units)
    }

    /**
     * Updates change only the markers; they do not recenter the camera or refresh the search list.
     */
    override fun onUpdateUnits(units: List<UnitModel>) {
        val markers = arrayListOf<UnitMarker>().apply {
            units.forEach { unit -> baseMapController.createUnitMarker(unit)?.let { add(it) } }
        }

        baseMapController.updateUnitMarkers(markers)
    }
}
