/*
 * The MVP contract for the units list. The presenter loads units, handles newly available units
 * and runs unit actions; the view receives units, progress and a notice that new units exist.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class UnitsListContract {

    interface ContractView : BaseMvpView {
        fun onUnitsLoaded(units: List<UnitModel>)
        fun showProgressBar(show: Boolean)
        fun newUnitsAvailable()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadUnits(showProgress: Boolean = true)
        fun stopUpdate()
        fun addNewUnits()
        fun clearNewUnits()
        fun shareLocation(id: LongArray)
        fun copyCoordinates(coordinates: String)
        fun openNavigateApp(latitude: Double?, longitude: Double?)
        /**
         * unit may be null, so only the id and name are always supplied.
         */
        fun goToUnitInfo(id: Long, name: String, unit: UnitModel?)
        /**
         * The list may hold null ids.
         */
        fun navigateToReports(listIds: List<Long?>)
        fun isReportExecuting(): Boolean
    }
}
