/*
 * Defines the MVP contract for the dashboard screen. The view shows units grouped by status,
 * geofences paired with their units, and a loader and shimmer placeholders. The presenter takes
 * clicks and lifecycle events. Both sides use the same Pair shapes, so a clicked item goes back in
 * the form it was shown.
 */
package com.jalberix.wialon.presentation.dashboard

import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

import kotlin.Pair

interface DashboardContract {

    interface ContractView : BaseMvpView {

        fun showNoZones()

        fun toggleLoader(show: Boolean)

        fun showUnitsStatuses(states: List<Pair<UnitStatus, List<UnitModel>>>)

        fun showZonesWithUnits(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>)

        fun hideZonesShimmer()

        fun hideStatusShimmer()
    }

    interface Presenter : MvpPresenter<ContractView> {

        /**
         * Gets the whole list as shown, not one entry.
         */
        fun onGeoFenceSeeAllClicked(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>)

        fun onControllerUpdate(isActive: Boolean)

        fun onGeoFenceClicked(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>)

        fun onStateItemClicked(item: Pair<UnitStatus, List<UnitModel>>)

        fun onNewViewStateCreated()

    }

}
