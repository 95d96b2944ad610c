/*
 * Shows the units of one geofence in a searchable RecyclerView, under a toolbar titled after the
 * geofence, with counter, empty and loader states driven by the presenter. The geofence and unit
 * list come in through the constructor, are saved to and restored from the view-state Bundle, and
 * are passed to the presenter on both new and restored view-state instances, so address must be
 * set before either callback. Plain taps open unit info and are blocked by clickProcessing until
 * the next update while an activity is attached. Long-taps show a popup whose chosen item id goes
 * through the same listener.
 */
package com.jalberix.wialon.presentation.dashboard.geofences.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.dashboard.geofences.units.GeoFencesUnitsContract.ContractView
import com.jalberix.wialon.presentation.dashboard.geofences.units.GeoFencesUnitsContract.Presenter
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.FilterableRecyclerAdapter
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.showUnitInfoActions
import com.jalberix.wialon.presentation.support.toStringWithLocale
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.views.IconImageView
import com.jalberix.wialon.presentation.support.views.SearchView
import java.util.Locale

class GeoFencesUnitsController : BaseViewStateController<ContractView, Presenter, GeoFencesUnitsState>, ContractView {
    var unitsAdapter: Adapter? = null
    var address: GeoFenceWithVisibleState? = null
    var units: List<UnitModel>? = null
    /**
     * Set on a plain tap and cleared only in update while an activity is attached, so repeated
     * taps before then open unit info once.
     */
    var clickProcessing: Boolean = false

    override fun createPresenter(): Presenter = component.geoFencesUnitsPresenter()

    /**
     * The Bundle constructor leaves address and units null until onRestoreViewState fills them.
     */
    constructor(geoFence: GeoFenceWithVisibleState, units: List<UnitModel>) {
        this.address = geoFence
        this.units = units
    }

    constructor(args: Bundle) : super()

    override fun onNewViewStateInstance() {
        // Requires address to be set, either by the first constructor or by restored state.
        presenter.onNewViewInstance(address!!, units)
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        // The list is stored as a Parcelable array, so UnitModel must be Parcelable, and a null
        // list stores null.
        outState.putParcelableArray(KEY_UNITS, units?.toTypedArray())
        outState.putParcelable(KEY_GEO_FENCE, address)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        // Each element is cast back to UnitModel, and a missing key leaves units null.
        units = savedViewState.getParcelableArray(KEY_UNITS)?.map { it as UnitModel }
        address = savedViewState.getParcelable(KEY_GEO_FENCE)
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.onNewViewInstance(address!!, units)
    }

    override fun createViewState() = GeoFencesUnitsState()

    override fun showList(units: List<UnitModel>) {
        this.units = units
        // Only a non-empty list reaches the adapter. An empty one leaves the adapter's rows as
        // they were, and the empty message is handled by showNoData.
        if (units.isNotEmpty()) {
            unitsAdapter?.setData(units)
        }
    }

    override fun showTitle() {
        view?.findViewById<Toolbar>(R.id.toolbar)?.apply {
            // Falls back to the literal "Units" when no geofence is set or its name is null.
            title = this@GeoFencesUnitsController.address?.name ?: "Units"
        }
    }

    override fun showNoData(show: Boolean) {
        setVisible(show, view!!.findViewById(R.id.noUnitsTextView))
    }

    override fun showUnitsCount(unitsCount: Int) {
        view?.findViewById<TextView>(R.id.counterTextView)?.apply {
            setVisibilityVisible()
            text = unitsCount.toStringWithLocale()
        }
    }

    override fun hideUnitsCount() {
        view?.findViewById<TextView>(R.id.counterTextView)?.apply {
            setVisibilityInvisible()
        }
    }

    override fun update(isActive: Boolean) {
        super.update(isActive)
        // Every activation change goes to the presenter along with the current geofence. Releasing
        // clickProcessing here turns tap handling back on.
        presenter.onControllerUpdate(isActive, address!!)
        if (activity != null) {
            clickProcessing = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.controller_dashboard_units, container, false).apply {
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                activity?.onBackPressed()
            }

            // Each query change goes to the adapter's filter, so the list narrows as the user
            // types.
            findViewById<SearchView>(R.id.unitsSearchView).setOnSearchQueryListener(object: SearchView.OnSearchQueryListener {
                override fun onQueryTextChanged(query: String) {
                    unitsAdapter?.filter?.filter(query)
                }
            })

            // position is the popup menu item id for long-click actions, 0 for a plain click
            unitsAdapter = Adapter(object : OnItemClickListener<UnitModel> {
                override fun onItemClick(item: UnitModel, v: View, position: Int) {
                    when (position) {
                        R.id.copyCoordinates -> {
                            // Locale.US keeps a dot as the decimal separator. For example, 55.7558
                            // and 37.6173 become "55.7558000, 37.6173000".
                            val coordinatesStr = String.format(Locale.US, "%.7f, %.7f",
                                    item.position?.latitude,
                                    item.position?.longitude)
                            presenter.copyCoordinates(coordinatesStr)
                        }
                        // The report screen receives a two-element list: the unit id followed by
                        // null.
                        R.id.itemMakeReport -> presenter.navigateToReports(listOf(item.id, null))
                        R.id.itemNavigationApps -> presenter.openNavigateApp(item.position?.latitude, item.position?.longitude)
                        // Opens the commands list full-screen for this unit only. The activity
                        // must be a MainActivity.
                        R.id.itemSendCommand -> (activity!! as MainActivity).showFullScreen(
                                CommandsListController(longArrayOf(item.id)))
                        R.id.itemShareLocation -> presenter.shareLocation(longArrayOf(item.id))
                        else -> {
                            // Drops further plain taps until update clears the flag.
                            if (clickProcessing) return
                            clickProcessing = true
                            presenter.goToUnitInfo(item.id, item.name, item)
                        }
                    }
                }
            })
            findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                adapter = unitsAdapter
            }
        }
    }

    override fun toggleLoader(show: Boolean) {
        setVisible(show, view!!.findViewById(R.id.progressBar))
    }

    companion object {
        const val KEY_UNITS = "units"
        const val KEY_GEO_FENCE = "geoFence"
    }

    inner class Adapter(onItemClickListener: OnItemClickListener<in UnitModel>) :
            FilterableRecyclerAdapter<Adapter.ViewHolder, UnitModel>() {

        private val onItemClickListener: OnItemClickListener<UnitModel>

        init {
            // The listener is declared with in UnitModel and cast to the invariant type. The
            // adapter only ever calls it with a UnitModel item, so the cast holds at runtime.
            @Suppress("UNCHECKED_CAST")
            this.onItemClickListener = onItemClickListener as OnItemClickListener<UnitModel>
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                ViewHolder(parent._inflate(R.layout.item_dashboard_unit))

        inner class ViewHolder(val v: View) : RecyclerView.ViewHolder(v), Bindable<UnitModel> {
            lateinit var item: UnitModel

            init {
                // Plain taps pass 0 as the position. Zero matches no menu id, so it falls to the
                // else branch of the controller's listener.
                v.setOnClickListener { onItemClickListener.onItemClick(item, it, 0) }
                v.setOnLongClickListener {
                    // Passes three flags: whether the unit has commands, whether reports are
                    // allowed (templates present and no report running), and whether a position
                    // exists.
                    v.showUnitInfoActions(item.hasCommands,
                            item.hasReportTemplates && !presenter.isReportExecuting(),
                            item.position != null,
                            PopupMenu.OnMenuItemClickListener {
                                onItemClickListener.onItemClick(item, v, it.itemId)
                                true
                            }
                    )
                    // Returning true consumes the long click, so no plain click follows it.
                    true
                }
            }

            override fun bind(item: UnitModel, position: Int) {
                // item is lateinit and assigned here. Both click listeners read it, so they depend
                // on bind having run first.
                this.item = item
                v.apply {
                    findViewById<TextView>(R.id.titleTextView).text = item.name
                    // Passes the icon URL, the default car drawable, and a 24dp size converted to
                    // pixels.
                    findViewById<IconImageView>(R.id.unitIconImageView).setUrlWithDefaultDrawable(
                            item.iconUrl, R.drawable.ic_car_default, 24f.dpToPx())
                }
            }
        }
    }
}
