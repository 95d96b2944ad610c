/*
 * Declares both sides of the unit info screen's MVP pair. The presenter is driven by unit ids: it
 * loads sections, fetches a unit and turns update notifications on or off. The view gets the
 * results through its callbacks and the progress bar switch.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class UnitInfoContract {
    interface ContractView : BaseMvpView {
        fun onHwLoaded(hw: String)

        fun onSectionsLoaded(unitModel: UnitModel)

        fun showProgressBar(show: Boolean)

        fun onUpdateUnit(unitModel: UnitModel)

        fun onCountersUpdated(unitModel: UnitModel)

        fun onUpdateSensorsInfo(events: List<UnitEvent>)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun receiveUnitsUpdateNotification(unitId: Long)
        /**
         * Takes no unit id, unlike receiveUnitsUpdateNotification.
         */
        fun disableUnitsUpdateNotification()
        fun loadSections(unitId: Long)
        fun getUnit(unitId: Long)
    }
}
