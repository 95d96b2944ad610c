/*
 * Defines what the dashboard geofence screen and its presenter exchange. Each item pairs a
 * geofence and its visible state with the units linked to it. The view forwards activity updates,
 * row clicks and its initial items to the presenter. The presenter drives the no-data text, the
 * loader and the loaded zone list.
 */
package com.jalberix.wialon.presentation.dashboard.geofences

import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import kotlin.Pair

interface DashboardGeoFencesContract {
    interface Presenter : MvpPresenter<ContractView> {
        fun onControllerUpdate(isActive: Boolean)

        fun onItemClicked(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>)

        /**
         * Items may be null when the screen was built without a list.
         */
        fun onNewViewStateCreated(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>?)
    }

    interface ContractView : BaseMvpView {
        fun showNoData(show: Boolean)

        fun toggleLoader(show: Boolean)

        fun onZonesLoaded(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>)
    }

}
