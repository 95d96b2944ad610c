/*
 * Defines the map screen's MVP pair. The presenter receives map-ready, location and
 * unit-subscription calls and navigation requests. It answers through the view with a location,
 * initial or updated unit lists, a list for the search panel, or a request to reload geofences.
 */
package com.jalberix.wialon.presentation.map

import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

object MapContract {

    interface Presenter : MvpPresenter<ContractView> {

        fun onMapReady()

        fun startLocationUpdate()

        fun stopLocationUpdate()

        fun updateMyLocation()

        fun updateUnits()

        fun subscriberUnitUpdate()

        /**
         * unit defaults to null, so callers that know only the id and name can navigate.
         */
        fun goToInfoMap(unitId: Long, unitName: String, unit: UnitModel? = null)

    }

    interface ContractView : BaseMvpView {

        fun reloadGeoFences()

        fun onLocationLoaded(location: Location)

        fun onUnitsLoaded(units: List<UnitModel>)

        fun onUpdateUnits(units: List<UnitModel>)

        fun showUserList(users: List<UnitModel>)

    }

}
