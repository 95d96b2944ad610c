/*
 * Declares the contract between a screen that lists units inside a geofence and its presenter. The
 * presenter takes the geofence and its units, drives the view through list, title, empty-state,
 * counter and loader calls, and handles per-unit actions such as reports, unit info, sharing,
 * navigation and copying coordinates.
 */
package com.jalberix.wialon.presentation.dashboard.geofences.units

import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface GeoFencesUnitsContract {
    interface ContractView : BaseMvpView {
        fun showList(units: List<UnitModel>)
        fun showTitle()
        fun showNoData(show: Boolean)
        fun showUnitsCount(unitsCount: Int)
        fun hideUnitsCount()
        fun toggleLoader(show: Boolean)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun navigateToReports(ids: List<Long?>)
        fun goToUnitInfo(id: Long, name: String, unitModel: UnitModel?)
        fun onControllerUpdate(active: Boolean, address: GeoFenceWithVisibleState)
        /**
         * The units list is nullable, so the presenter has to cope with a restored controller
         * whose saved list was absent.
         */
        fun onNewViewInstance(address: GeoFenceWithVisibleState, units: List<UnitModel>?)
        fun shareLocation(id: LongArray)
        fun openNavigateApp(lat: Double?, lng: Double?)
        fun copyCoordinates(coordinates: String)
        /**
         * The controller checks this on every long-click, so the report action can be turned off
         * while a report is running.
         */
        fun isReportExecuting(): Boolean
    }
}
