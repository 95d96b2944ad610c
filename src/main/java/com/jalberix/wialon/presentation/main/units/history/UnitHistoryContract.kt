/*
 * MVP contract for a unit's event history screen. The presenter declares methods to load events
 * for a unit and an offset from now, fill the calendar, update the unit and load a track. The view
 * receives event lists, calendar entries, update failures and map requests.
 */
package com.jalberix.wialon.presentation.main.units.history

import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class UnitHistoryContract {

    interface ContractView : BaseMvpView {
        fun eventsLoaded(events: List<UnitEvent>)
        fun updateEvents(events: List<UnitEvent>)
        fun updateFail()
        fun fillCalendar(dates: List<Calendar>)
        fun openMap(event: UnitEvent)
        fun showSpeedingOnMap(trip: UnitEvent?, speeding: UnitEvent)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadEventsUnit(unitid: Long, offsetFromNow: Int)
        fun getSpeedingModeAndLimit(unitId: Long)
        fun fillCalendar()
        fun updateUnit(unitid: Long, clearCache: Boolean = false)
        fun setSeselectedOffset(offset: Int)
        fun loadTrack(unitid: Long, event: UnitEvent)
    }
}
