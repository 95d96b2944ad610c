/*
 * MVP contract for the unit screen. The view receives units, track positions, tab selection, menu
 * visibility and single-unit updates. The presenter loads the unit and its track, keeps the tab
 * state, and starts navigation, reports, coordinate copying and location sharing.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class UnitContract {

    interface ContractView : BaseMvpView {
        fun onUnitsLoaded(units: List<UnitModel>)
        fun trackLoaded(it: List<Position>)
        fun selectTab(tab: Int, openState: Int)
        fun showMenu(isReportExecuting: Boolean)
        fun onUpdateUnit(unitmodel: UnitModel)
        /**
         * This only delegates to BaseMvpView's default, so implementers get that behaviour unless
         * they override it again.
         */
        override fun update(isCurrent: Boolean) {
            super.update(isCurrent)
        }
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun getUnitInfoTab()
        fun setUnitInfoTab(tab: Int, openState: Int)
        fun getUnitTrack(unitId: UnitId, timeFrom: UnitId, timeTo: UnitId)
        fun openNavigateApp(latitude: Double?, longitude: Double?)
        fun getUnit(unitId: UnitId)
        fun updateUnit(id: UnitId)
        fun disableUnitsUpdateNotification()
        fun receiveUnitsUpdateNotification(id: UnitId)
        fun checkReportAndShowMenu()
        fun navigateToReports(itemIds:List<UnitId?>)
        fun copyCoordinates(coordinates:String)
        fun shareLocation(unitsIds: LongArray)
    }
}
