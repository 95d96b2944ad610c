/*
 * Shows the units that share one UnitStatus as a searchable list and sends row taps and long-press
 * menu choices to the presenter. The status and starting units come from the constructor or from
 * saved view state, and are handed to the presenter whenever a view state is created or restored.
 * The presenter then answers through showList, showUnitsCount, showTitle, toggleLoader and
 * showNoData. Every row action goes through one listener whose position argument holds 0 for a
 * plain tap or the chosen menu item id. The clickProcessing flag blocks repeat openings of unit
 * info until update runs with an attached activity.
 */
package com.jalberix.wialon.presentation.dashboard.motionstate.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.dashboard.motionstate.units.MotionStateUnitsContract.ContractView
import com.jalberix.wialon.presentation.dashboard.motionstate.units.MotionStateUnitsContract.Presenter
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.FilterableRecyclerAdapter
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.showUnitInfoActions
import com.jalberix.wialon.presentation.support.toStringWithLocale
import com.jalberix.wialon.presentation.support.views.SearchView

import kotlinx.android.synthetic.main.controller_dashboard_units.view.*
import kotlinx.android.synthetic.main.item_dashboard_unit.view.*

import java.util.Locale

class MotionStateUnitsController : BaseViewStateController<ContractView,
        Presenter, MotionStateUnitsState>, ContractView {

    companion object {
        const val KEY_UNITS = "units"
        const val KEY_MOTION_TYPE = "motion_type"
    }

    /**
     * Must be non-null by the time the view state callbacks or update run, since those dereference
     * it with !!.
     */
    var unitStatus: UnitStatus? = null
    /**
     * Replaced by each showList call, so saved state holds the last list the presenter pushed.
     */
    var units: List<UnitModel>? = null
    var unitsAdapter: Adapter? = null
    /**
     * Set when a plain tap opens unit info and cleared in update, so a second tap meanwhile is
     * ignored.
     */
    var clickProcessing = false

    constructor(args: Bundle) : super()

    constructor(type: UnitStatus?, units: List<UnitModel>?) : super() {
        this.unitStatus = type
        this.units = units
    }

    override fun createPresenter(): Presenter = getComponent().motionStateUnitsPresenter()
    override fun createViewState(): MotionStateUnitsState = MotionStateUnitsState()

    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        // A null list is stored as a null array, and reading it back also gives null.
        outState.putParcelableArray(KEY_UNITS, units?.toTypedArray())
        outState.putSerializable(KEY_MOTION_TYPE, unitStatus)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        units = (savedViewState.getParcelableArray(KEY_UNITS)?.map { it as UnitModel })
        // The cast fails if no status was saved, so restoring needs onSaveViewState to have run
        // first.
        unitStatus = savedViewState.getSerializable(KEY_MOTION_TYPE) as UnitStatus
    }

    override fun onNewViewStateInstance() {
        // Both new and restored view states send the same status and list, so the presenter loads
        // the screen the same way in either case.
        presenter.onNewViewStateInstance(unitStatus!!, units)
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.onNewViewStateInstance(unitStatus!!, units)
    }

    override fun showNoData(show: Boolean) {
        setVisible(show, view!!.noUnitsTextView)
    }

    override fun showList(units: List<UnitModel>) {
        this.units = units
        // An empty list only updates the field; the adapter keeps whatever rows it already holds.
        if (units.isNotEmpty()) {
            unitsAdapter?.setData(units)
        }
    }

    override fun showUnitsCount(count: Int) {
        // Does nothing if the view is gone or the layout has no counter view.
        view?.let {
            it.counterTextView?.let {
                it.setVisibilityVisible()
                it.text = count.toStringWithLocale()
            }
        }
    }

    override fun toggleLoader(show: Boolean) {
        setVisible(show, view!!.progressBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_dashboard_units, container, false)
        view.toolbar.setNavigationOnClickListener {
            val activity = activity
            activity?.onBackPressed()
        }
        unitsAdapter = Adapter(object : OnItemClickListener<UnitModel> {
            override fun onItemClick(item: UnitModel, view: View, position: Int) {
                // Android resource ids are never 0, so a plain tap, which passes 0, always ends in
                // the else branch.
                when (position) {
                    R.id.itemSendCommand -> {
                        val activity = activity as MainActivity?
                        activity!!.showFullScreen(CommandsListController(longArrayOf(item.id)))
                    }
                    R.id.itemMakeReport -> {
                        presenter.navigateToReports(listOf<Long?>(item.id, null))
                    }
                    R.id.itemShareLocation -> presenter.shareLocation(longArrayOf(item.id))
                    R.id.copyCoordinates -> {
                        val lat = item.position?.latitude
                        val lon = item.position?.longitude
                        // Locale.US keeps a dot as the decimal separator; for example 52.5 and
                        // 13.4 become "52.5000000, 13.4000000".
                        val coordinates = String.format(Locale.US, "%.7f, %.7f", lat, lon)
                        presenter.copyCoordinates(coordinates)
                    }
                    R.id.itemNavigationApps -> {
                        val lat = item.position?.latitude
                        val lon = item.position?.longitude
                        presenter.openNavigateApp(lat, lon)
                    }
                    else -> {
                        // Drops taps made after the first one until update clears the flag.
                        if (clickProcessing) {
                            return
                        }
                        clickProcessing = true
                        presenter.goToUnitInfo(item.id, item.name, item)
                    }
                }
            }
        }
        )
        view.recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view.recyclerView.adapter = unitsAdapter

        view.unitsSearchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                // Each change of query text reruns the adapter filter over the current data.
                unitsAdapter?.filter?.filter(query)
            }
        })

        return view
    }

    override fun showTitle() {
        view?.toolbar?.let {
            // Any status not listed, including null, falls back to the generic units title.
            it.title = when (unitStatus) {
                UnitStatus.ONLINE -> activity?.getString(R.string.online)
                UnitStatus.OFFLINE -> activity?.getString(R.string.offline)
                UnitStatus.NO_MESSAGES -> activity?.getString(R.string.dashboard_no_messages)
                UnitStatus.NO_CURRENT_DATA -> activity?.getString(R.string.dashboard_no_actual_state)
                UnitStatus.DATA_DETERMINED_BY_LBS -> activity?.getString(R.string.dashboard_lbs_detected_data)
                UnitStatus.STATIONARY_IGNITION_ON -> activity?.getString(R.string.dashboard_stationary_ignition_on)
                UnitStatus.MOVING -> activity?.getString(R.string.dashboard_moving)
                UnitStatus.STATIONARY -> activity?.getString(R.string.dashboard_stationary)
                        else -> activity?.getString(R.string.tab_units)
            }
        }
    }

    override fun update(isActive: Boolean) {
        // Calls the ContractView default update rather than the base controller's.
        super<ContractView>.update(isActive)
        presenter.onControllerUpdate(isActive, unitStatus!!)
        // The flag is only reset while the controller is attached to an activity.
        if (activity != null) {
            clickProcessing = false
        }
    }

    /**
     * Inner class so its view holders can reach the controller's presenter when building the
     * long-press menu.
     */
    inner class Adapter(onItemClickListener: OnItemClickListener<in UnitModel>) : FilterableRecyclerAdapter<Adapter.ViewHolder, UnitModel>() {
        private val onItemClickListener: OnItemClickListener<in UnitModel>

        init {
            this.onItemClickListener = onItemClickListener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_dashboard_unit))
        }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v), Bindable<UnitModel> {
            lateinit var item: UnitModel

            init {
                // Reads item when the click happens, so the holder must have been bound before any
                // tap.
                v.setOnClickListener { view -> onItemClickListener.onItemClick(item, view, 0) }
                // The report action is enabled only when the unit has templates and the presenter
                // reports no running report; coordinate actions depend on the unit having a
                // position.
                v.setOnLongClickListener { view ->
                    v.showUnitInfoActions(item.hasCommands, item.hasReportTemplates && presenter.isReportExecuting().not(), item.position != null, PopupMenu.OnMenuItemClickListener { menuItem: MenuItem? ->
                        onItemClickListener.onItemClick(item,
                                v,
                                menuItem!!.itemId)
                        // Reports the menu choice as handled.
                        true
                    })
                    // Returning true consumes the long press so the plain click listener does not
                    // fire as well.
                    true
                }
            }

            /**
             * Keeps the bound item for the click listeners and shows its name and icon, using a
             * default car drawable when the icon is not available.
             */
            override fun bind(item: UnitModel, position: Int) {
                this.item = item
                v.titleTextView.text = item.name
                v.unitIconImageView.setUrlWithDefaultDrawable(
                    item.iconUrl, R.drawable.ic_car_default, 24f.dpToPx())
            }
        }
    }
}
