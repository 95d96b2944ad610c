/*
 * Shows a list of geofences, each paired with its units, and passes data between a presenter and
 * the rows on screen. The controller keeps the starting items, taken from its constructor or from
 * saved view state. It hands them to the presenter whenever a view state is created or restored.
 * The presenter replies through onZonesLoaded, which replaces the inner adapter's rows, and a
 * tapped row sends its pair back to the presenter. The adapter exists only after onCreateView, so
 * zones that arrive before then are dropped by the safe call.
 */
package com.jalberix.wialon.presentation.dashboard.geofences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.toStringWithLocale
import com.jalberix.wialon.presentation.support.views.IconImageView
import kotlin.Pair

class DashboardGeoFencesController :
        BaseViewStateController<DashboardGeoFencesContract.ContractView,
                                    DashboardGeoFencesContract.Presenter,
                                    DashboardGeoFencesState>,
                                    DashboardGeoFencesContract.ContractView {

    companion object {
        const val KEY_GEO_FENCES = "geoFences"
    }

    /**
     * Starting data for the presenter; it stays null when the Bundle constructor was used and
     * nothing was restored.
     */
    var items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>? = null
    var geoFencesAdapter: Adapter? = null

    /**
     * The Bundle argument is ignored, so this path starts with items set to null.
     */
    @Suppress("unused")
    constructor(args: Bundle) : super()

    constructor(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) : super() {
        this.items = items
    }

    override fun showNoData(show: Boolean) {
        // The non-null assertion throws if this is called while no view is attached.
        setVisible(show, view!!.findViewById<TextView>(R.id.noUnitsTextView))
    }

    override fun toggleLoader(show: Boolean) {
        setVisible(show, view!!.findViewById<FrameLayout>(R.id.progressBar))
    }


    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        // Falls back to the current items when the bundle has no List under KEY_GEO_FENCES; the
        // generic cast is unchecked, so element types are not verified here.
        items = savedViewState.getSerializable(KEY_GEO_FENCES) as? List<Pair<GeoFenceWithVisibleState, MutableList<UnitModel>>> ?: items
    }

    override fun onZonesLoaded(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
        // Does nothing when no view has been created yet, because the adapter is still null.
        geoFencesAdapter?.setData(zones)
    }

    override fun createPresenter(): DashboardGeoFencesContract.Presenter = component.dashboardGeoFencesPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(
                R.layout.controller_dashboard_geofences,
                container,
                false)
        view.findViewById<Toolbar>(R.id.toolbar)
                .setNavigationOnClickListener { activity?.onBackPressed() }
        // A new adapter is made for each created view, replacing any earlier reference, so later
        // zone updates go to the current RecyclerView.
        geoFencesAdapter = Adapter()
        view.findViewById<RecyclerView>(R.id.recyclerView)
                .apply {
                    layoutManager = LinearLayoutManager(activity,
                            LinearLayoutManager.VERTICAL,
                            false)
                    adapter = geoFencesAdapter
                }
        return view
    }

    override fun createViewState() = DashboardGeoFencesState()

    override fun update(isActive: Boolean) {
        presenter.onControllerUpdate(isActive)
    }

    override fun onNewViewStateInstance() {
        // Fresh and restored states both hand the presenter the same items, which may be null.
        presenter.onNewViewStateCreated(items)
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // Whether or not the instance was retained, the presenter is restarted from the same items
        // as a new state.
        presenter.onNewViewStateCreated(items)
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = mutableListOf<Pair<GeoFenceWithVisibleState, List<UnitModel>>>()

        fun setData(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
            // Clearing and then adding fills the adapter's own list, so later changes to the
            // caller's list do not alter the rows until setData is called again.
            this.items.clear()
            this.items.addAll(items)
            // Redraws every row; no per-item change tracking is done.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                ViewHolder(parent._inflate(R.layout.item_dashboard_geofence))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only this adapter's ViewHolder type is bound; any other holder is left untouched.
            when (holder) {
                is ViewHolder -> holder.bind(items[position])
            }
        }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            /**
             * Set in bind before the row is shown, so the click listener reads the pair of the row
             * as last bound.
             */
            lateinit var item: Pair<GeoFenceWithVisibleState, List<UnitModel>>

            init {
                v.setOnClickListener { presenter.onItemClicked(item) }
            }

            fun bind(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>) {
                this.item = item

                // With an icon, the type drawable is passed as the default image; without one,
                // that drawable is shown directly.
                if (item.first.icon != null) {
                    v.findViewById<IconImageView>(R.id.unitIconImageView)
                            .setUrlWithDefaultDrawable(
                                    item.first.icon,
                                    item.first.drawableResByType, v.context.getDimenPx(R.dimen.default_list_item_image_size))
                } else {
                    v.findViewById<IconImageView>(R.id.unitIconImageView)
                            .setImageDrawable(v.context.getDrawable(item.first.drawableResByType))
                }
                v.findViewById<TextView>(R.id.titleTextView)
                        .text = item.first.name
                // Shows how many units belong to the geofence, for example 3 units give "3"
                // formatted for the locale.
                v.findViewById<TextView>(R.id.unitsCountTextView)
                        .text = item.second.size.toStringWithLocale()
            }
        }
    }
}
