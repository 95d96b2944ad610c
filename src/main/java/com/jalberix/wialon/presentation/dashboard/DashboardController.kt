/*
 * Shows a dashboard of geofences and unit-status cards, filling two RecyclerViews with placeholder
 * rows until the presenter delivers data. onCreateView builds fresh adapters seeded with skeleton
 * entries, then attaches them to a vertical list and a two-column grid. There are six geofence
 * placeholder pairs, of which the adapter keeps three, and eight null statuses. The presenter
 * pushes real content through showZonesWithUnits, showUnitsStatuses and showNoZones, and stops the
 * shimmer through the two hide methods. Both adapters reset each recycled row to its stub look and
 * fill it in only when the entry carries real data.
 */
package com.jalberix.wialon.presentation.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.toStringWithLocale
import kotlinx.android.synthetic.main.controller_dashboard_new.view.dashboardItemsRecycler
import kotlinx.android.synthetic.main.controller_dashboard_new.view.geofencesButton
import kotlinx.android.synthetic.main.controller_dashboard_new.view.geofencesRecycler
import kotlinx.android.synthetic.main.controller_dashboard_new.view.shimmerViewContainer
import kotlinx.android.synthetic.main.controller_dashboard_new.view.shimmerViewContainerFences
import kotlinx.android.synthetic.main.item_dashboard_card.view.cardIcon
import kotlinx.android.synthetic.main.item_dashboard_card.view.cardTitle
import kotlinx.android.synthetic.main.item_dashboard_card.view.cardTitleStub
import kotlinx.android.synthetic.main.item_dashboard_card.view.keyIcon
import kotlinx.android.synthetic.main.item_dashboard_card.view.keyIconWhiteCircle
import kotlinx.android.synthetic.main.item_dashboard_card.view.unitsCount
import kotlinx.android.synthetic.main.item_dashboard_card.view.unitsCountStub
import kotlinx.android.synthetic.main.item_dashboard_geofence.view.geoFenceMoreButton
import kotlinx.android.synthetic.main.item_dashboard_geofence.view.geofenceDivider
import kotlinx.android.synthetic.main.item_dashboard_geofence.view.titleStub
import kotlinx.android.synthetic.main.item_dashboard_geofence.view.titleTextView
import kotlinx.android.synthetic.main.item_dashboard_geofence.view.unitIconImageView
import kotlinx.android.synthetic.main.item_dashboard_geofence.view.unitsCountTextView
import kotlinx.android.synthetic.main.item_dashboard_geofence.view.unitsInGeoFenceCountStub

/**
 * Serves as the view side of the dashboard contract; the base class hooks createPresenter and
 * createViewState supply the presenter and a fresh DashboardState.
 */
class DashboardController : BaseViewStateController<DashboardContract.ContractView, DashboardContract.Presenter, DashboardState>(), DashboardContract.ContractView {

    override fun createPresenter(): DashboardContract.Presenter = component.dashboardPresenter()

    /**
     * Both adapters are rebuilt on every onCreateView, so they stay null until the first view
     * exists; presenter calls that arrive earlier are dropped by the safe calls below.
     */
    private var statesAdapter: StatesAdapter? = null
    private var geoFencesAdapter: GeoFencesAdapter? = null

    override fun createViewState(): DashboardState = DashboardState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val v = inflater.inflate(R.layout.controller_dashboard_new, container, false)

        // The adapters must exist before the recyclers are wired, because the adapter fields are
        // read right after.
        initGeoFencesSkeleton()
        initStatesSkeleton()

        v.geofencesRecycler.also {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            it.adapter = geoFencesAdapter
            // Nested scrolling is turned off so this list does not take part in nested scrolling
            // with its parent.
            ViewCompat.setNestedScrollingEnabled(it, false)
        }

        v.dashboardItemsRecycler.also {
            it.layoutManager = GridLayoutManager(activity, 2)
            it.adapter = statesAdapter
            ViewCompat.setNestedScrollingEnabled(it, false)
            // Removing before adding keeps exactly one spacing decoration. On a freshly inflated
            // recycler the removal does nothing, but initRecyclers repeats these steps on a view
            // that may already hold it.
            it.removeItemDecoration(itemDecoration)
            it.addItemDecoration(itemDecoration)
        }

        return v
    }

    override fun toggleLoader(show: Boolean) {
    }

    override fun hideZonesShimmer() {
        // Does nothing while the controller has no view.
        view?.shimmerViewContainerFences?.hideShimmer()
    }

    override fun hideStatusShimmer() {
        view?.shimmerViewContainer?.hideShimmer()
    }

    private fun initGeoFencesSkeleton() {
        geoFencesAdapter = GeoFencesAdapter()
        // The same placeholder instance fills every row. Because setData keeps only the first
        // three, three skeleton geofence rows appear.
        val emptyInstance = GeoFenceWithVisibleState.emptyInstance
        geoFencesAdapter!!.setData(listOf(
            Pair(emptyInstance, ArrayList<UnitModel>()),
            Pair(emptyInstance, ArrayList<UnitModel>()),
            Pair(emptyInstance, ArrayList<UnitModel>()),
            Pair(emptyInstance, ArrayList<UnitModel>()),
            Pair(emptyInstance, ArrayList<UnitModel>()),
            Pair(emptyInstance, ArrayList<UnitModel>())
        ))
    }

    private fun initStatesSkeleton() {
        statesAdapter = StatesAdapter()
        // StatesAdapter's bind treats a null status as a placeholder: it returns early and leaves
        // the card stubs showing, so eight blank cards render.
        val emptyInstance: UnitStatus? = null
        statesAdapter!!.setData(listOf(
            Pair(emptyInstance, emptyList<UnitModel>()),
            Pair(emptyInstance, emptyList<UnitModel>()),
            Pair(emptyInstance, emptyList<UnitModel>()),
            Pair(emptyInstance, emptyList<UnitModel>()),
            Pair(emptyInstance, emptyList<UnitModel>()),
            Pair(emptyInstance, emptyList<UnitModel>()),
            Pair(emptyInstance, emptyList<UnitModel>()),
            Pair(emptyInstance, emptyList<UnitModel>())
        ))
    }

    override fun showZonesWithUnits(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
        // The button hands the presenter the whole zones list, not just the three rows the adapter
        // keeps.
        view?.geofencesButton?.setOnClickListener {
            presenter.onGeoFenceSeeAllClicked(zones)
        }

        // Each unit list is copied with toMutableList to match the adapter's element type.
        geoFencesAdapter?.setData(zones.map { it.first to it.second.toMutableList() })
    }

    override fun showUnitsStatuses(states: List<Pair<UnitStatus, List<UnitModel>>>) {
        statesAdapter?.setData(states)
    }

    override fun showNoZones() {
        // An empty list clears the skeleton rows and leaves zero geofence rows.
        geoFencesAdapter?.setData(emptyList())
    }

    override fun onNewViewStateInstance() {
        presenter.onNewViewStateCreated()
    }

    /**
     * A restored view state reattaches the current adapters to the view, then asks the presenter
     * to reload exactly as for a fresh instance.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        initRecyclers()
        presenter.onNewViewStateCreated()
    }

    override fun update(isActive: Boolean) {
        // Forwards the active flag unchanged to the presenter.
        presenter.onControllerUpdate(isActive)
    }

    /**
     * A single field instance is used so removeItemDecoration in onCreateView and initRecyclers
     * can find the decoration it added; 12 dp is converted to pixels once, when the controller is
     * constructed.
     */
    private var itemDecoration: GridSpacingItemDecoration = GridSpacingItemDecoration(2, dpToPx(12f), false)

    private fun initRecyclers() {
        view?.also {
            it.geofencesRecycler.also {
                it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                it.adapter = geoFencesAdapter
                ViewCompat.setNestedScrollingEnabled(it, false)
            }
            it.dashboardItemsRecycler.also {
                it.layoutManager = GridLayoutManager(activity, 2)
                it.adapter = statesAdapter
                ViewCompat.setNestedScrollingEnabled(it, false)
                it.removeItemDecoration(itemDecoration)
                it.addItemDecoration(itemDecoration)
            }
        }
    }

    inner class GeoFencesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Exposes the enclosing controller to code that only holds the adapter.
         */
        val controller get() = this@DashboardController

        /**
         * Holds at most three entries, each a geofence paired with the units in it.
         */
        private val data: MutableList<Pair<GeoFenceWithVisibleState, MutableList<UnitModel>>> = mutableListOf()

        // Only the first three geofences are shown on the dashboard
        fun setData(items: List<Pair<GeoFenceWithVisibleState, MutableList<UnitModel>>>) {
            // Replaces the contents wholesale and redraws every row, with no per-item diff. For
            // example, the six-entry skeleton list becomes three rows here.
            data.clear()
            data.addAll(items.take(3))
            notifyDataSetChanged()
        }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
            val adapter get() = this@GeoFencesAdapter

            /**
             * Set only once bind gets past both early returns, so reading it for a placeholder row
             * throws UninitializedPropertyAccessException.
             */
            lateinit var item: Pair<GeoFenceWithVisibleState, MutableList<UnitModel>>

            fun bind(geofence: Pair<GeoFenceWithVisibleState, MutableList<UnitModel>>) {
                // Each bind first restores the skeleton look, because a recycled holder may still
                // show a previous geofence's content.
                v.titleStub.setVisibilityVisible()
                v.unitsInGeoFenceCountStub.setVisibilityVisible()
                v.unitIconImageView.background = v.context.getDrawable(R.drawable.gray_circle)
                v.geoFenceMoreButton.setVisibilityGone()

                // Rows whose geofence id is 0L get no click listener from this bind.
                if (geofence.first.id != 0L) {
                    v.setOnClickListener(DashboardControllerGeoFencesAdapterViewHolderBindInlinedApplyLambda1(this, geofence))
                }

                // A pair with no units returns here, so the row keeps the stub look set above;
                // this is how the skeleton rows stay blank.
                if (geofence.second.isEmpty()) return

                item = geofence

                // With an icon, the code loads it at the list-item image size and falls back to
                // the type's drawable; without one, it shows the type drawable directly.
                if (geofence.first.icon != null) {
                    v.unitIconImageView.setUrlWithDefaultDrawable(
                        geofence.first.icon, geofence.first.drawableResByType, v.context.getDimenPx(R.dimen.default_list_item_image_size)
                    )
                } else {
                    v.unitIconImageView.setImageDrawable(v.context.getDrawable(geofence.first.drawableResByType))
                }

                v.titleTextView.text = geofence.first.name
                v.unitsCountTextView.text = geofence.second.size.toStringWithLocale()

                // The switch from stubs to real content happens only after the title, count and
                // image are filled in.
                v.titleStub.setVisibilityGone()
                v.unitsInGeoFenceCountStub.setVisibilityGone()
                v.unitIconImageView.background = v.context.getDrawable(R.drawable.unit_icon_circle_background)
                v.geoFenceMoreButton.setVisibilityVisible()

                // Pair equality compares the geofence and its unit list by value against the final
                // entry, so the divider is hidden under the last row.
                if (geofence == data.last()) {
                    v.geofenceDivider.setVisibilityGone()
                } else {
                    v.geofenceDivider.setVisibilityVisible()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_dashboard_geofence))
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only this adapter's own holder type is bound; any other holder is left untouched.
            if (holder is ViewHolder) {
                holder.bind(data[position])
            }
        }
    }

    inner class StatesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val controller get() = this@DashboardController

        /**
         * Unlike the geofence adapter, this one keeps every entry passed to setData; a null status
         * marks a placeholder card.
         */
        private val data: MutableList<Pair<UnitStatus?, List<UnitModel>>> = mutableListOf()

        fun setData(items: List<Pair<UnitStatus?, List<UnitModel>>>) {
            data.clear()
            data.addAll(items)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_dashboard_card))
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder) {
                holder.bind(data[position])
            }
        }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
            val adapter get() = this@StatesAdapter

            /**
             * Set only for non-null statuses, so reading it on a placeholder card throws
             * UninitializedPropertyAccessException.
             */
            lateinit var item: Pair<UnitStatus?, List<UnitModel>>

            fun bind(status: Pair<UnitStatus?, List<UnitModel>>) {
                // Null marks a skeleton card: the inflated stubs stay visible and no click
                // listener is set.
                if (status.first == null) return
                item = status
                // The key icons are hidden on every bind and shown again only for
                // STATIONARY_IGNITION_ON, so a recycled card does not keep them.
                v.keyIcon.setVisibilityGone()
                v.keyIconWhiteCircle.setVisibilityGone()
                val cardTitleResText: String
                val cardTitleResColor: Int
                val cardTitleResIcon: Int

                // Kotlin requires the else branch because the subject type is nullable. It yields
                // empty text and zero resource ids.
                when (status.first) {
                    UnitStatus.NO_CURRENT_DATA -> {
                        cardTitleResText = v.context.getString(R.string.dashboard_no_actual_state)
                        cardTitleResColor = R.color.dashboard_no_messages
                        cardTitleResIcon = R.drawable.ic_no_actual
                    }
                    UnitStatus.STATIONARY_IGNITION_ON -> {
                        cardTitleResText = v.context.getString(R.string.dashboard_stationary_ignition_on)
                        cardTitleResColor = R.color.dashboard_stationary
                        cardTitleResIcon = R.drawable.ic_stationary
                        v.keyIcon.setVisibilityVisible()
                        v.keyIconWhiteCircle.setVisibilityVisible()
                    }
                    UnitStatus.STATIONARY -> {
                        cardTitleResText = v.context.getString(R.string.dashboard_stationary)
                        cardTitleResColor = R.color.dashboard_stationary
                        cardTitleResIcon = R.drawable.ic_stationary
                    }
                    UnitStatus.MOVING -> {
                        cardTitleResText = v.context.getString(R.string.dashboard_moving)
                        cardTitleResColor = R.color.dashboard_moving
                        cardTitleResIcon = R.drawable.ic_moving
                    }
                    UnitStatus.DATA_DETERMINED_BY_LBS -> {
                        cardTitleResText = v.context.getString(R.string.dashboard_lbs_detected_data)
                        cardTitleResColor = R.color.dashboard_lbs_data
                        cardTitleResIcon = R.drawable.ic_lbs
                    }
                    UnitStatus.NO_MESSAGES -> {
                        cardTitleResText = v.context.getString(R.string.dashboard_no_messages)
                        cardTitleResColor = R.color.dashboard_no_messages
                        cardTitleResIcon = R.drawable.ic_no_message
                    }
                    UnitStatus.OFFLINE -> {
                        cardTitleResText = v.context.getString(R.string.offline)
                        cardTitleResColor = R.color.dashboard_no_messages
                        cardTitleResIcon = R.drawable.ic_offline
                    }
                    UnitStatus.ONLINE -> {
                        cardTitleResText = v.context.getString(R.string.online)
                        cardTitleResColor = R.color.green
                        cardTitleResIcon = R.drawable.ic_online
                    }
                    else -> {
                        cardTitleResText = ""
                        cardTitleResColor = 0
                        cardTitleResIcon = 0
                    }
                }
                // Break the title into two lines: two words go one per line, longer titles wrap after the second word
                val textWithSplits = cardTitleResText.split(" ")
                var finalText = ""
                textWithSplits.take(2).forEach { finalText += " $it" }
                // Worked cases: "Moving now" splits into two words and becomes "Moving\nnow". A
                // title like "Stop ignition on" has three words with an eight-letter second word,
                // giving "Stop ignition\non". A three-word title whose second word has at most two
                // letters, such as "Data by LBS", and any one-word title are shown unchanged.
                v.cardTitle.text = if (textWithSplits.size == 2) "${textWithSplits[0]}\n${textWithSplits[1]}" else
                    if (textWithSplits.size > 2 && textWithSplits[1].length > 2) "${textWithSplits[0]} ${textWithSplits[1]}\n${textWithSplits.drop(2).joinToString(" ")}" else cardTitleResText
                // The colour and icon ids from the when block are resolved through ContextCompat
                // against the card's context.
                v.cardTitle.setTextColor(ContextCompat.getColor(v.context, cardTitleResColor))
                v.cardTitleStub.setVisibilityGone()

                // The count is the size of the unit list paired with this status, formatted by
                // toStringWithLocale.
                v.unitsCount.text = status.second.size.toStringWithLocale()
                v.unitsCountStub.setVisibilityGone()

                v.cardIcon.setImageDrawable(ContextCompat.getDrawable(v.context, cardTitleResIcon))

                // Set on every non-placeholder bind, replacing any listener left from the card's
                // previous status.
                v.setOnClickListener(DashboardControllerStatesAdapterViewHolderBindInlinedApplyLambda1(this, status))
            }
        }
    }

}
