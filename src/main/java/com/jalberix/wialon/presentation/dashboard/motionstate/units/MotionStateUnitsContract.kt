/*
 * Sets out the two halves of a screen that lists units in one status: the view reports lifecycle
 * and user actions to the presenter, and the presenter pushes the list, count, loader, empty state
 * and title back through the view.
 */
package com.jalberix.wialon.presentation.dashboard.motionstate.units

import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface MotionStateUnitsContract {

    interface Presenter : MvpPresenter<ContractView> {
        fun onControllerUpdate(isActive: Boolean, type: UnitStatus)
        /**
         * The controller asks this on each long press to decide whether the report action is
         * enabled for a unit.
         */
        fun isReportExecuting(): Boolean
        fun onNewViewStateInstance(type: UnitStatus, units: List<UnitModel>?)
        fun goToUnitInfo(id: Long, name: String, unit: UnitModel?)
        fun navigateToReports(listIds: List<Long?>)
        fun openNavigateApp(latitude: Double?, longitude: Double?)
        fun shareLocation(id: LongArray)
        fun copyCoordinates(coordinates: String)
    }

    interface ContractView : BaseMvpView {
        fun showNoData(show: Boolean)
        fun showList(units: List<UnitModel>)
        fun toggleLoader(show: Boolean)
        fun showTitle()
        fun showUnitsCount(count: Int)
    }
}
