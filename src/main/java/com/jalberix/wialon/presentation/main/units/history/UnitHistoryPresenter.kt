/*
 * Drives the unit history screen: it loads report speeding settings, builds a list of calendar
 * days from server time, and loads history events and tracks for a unit. getSpeedingModeAndLimit
 * is the entry point; it stores the speeding values in shared fields before calling fillCalendar
 * and updateUnit, because every history event load reads those fields. Results reach the view only
 * through ifViewAttached, so a detached view gets nothing.
 */
package com.jalberix.wialon.presentation.main.units.history

import com.jalberix.wialon.data.utils.ServerTime
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetReportsSettings
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.LoadHistoryEvents
import com.jalberix.wialon.domain.interactor.LoadTrack
import com.jalberix.wialon.presentation.BaseMvpPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import javax.inject.Inject

class UnitHistoryPresenter @Inject constructor(
    private val loadHistoryEvents: LoadHistoryEvents,
    private val loadTrack: LoadTrack,
    private val serverTimeWithZone: GetServerTimeWithZone,
    private val getReportsSettings: GetReportsSettings,
    subscriber: EventSubscriber
): BaseMvpPresenter<UnitHistoryContract.ContractView>(subscriber), UnitHistoryContract.Presenter{

    /**
     * Stays null until setSeselectedOffset is called, and the speeding fields below stay null
     * until report settings load.
     */
    internal var selectedOffset: Int? = null
    internal var speedLimit: Int? = null
    internal var speedingMinDuration: Int? = null
    internal var speedingMode: Int? = null
    /**
     * Holds the unit last asked for by updateUnit or loadEventsUnit; loadTrack does not change it.
     */
    var unitId: Long = 0

    override fun setSeselectedOffset(offset: Int) {
        selectedOffset = offset
    }

    override fun getSpeedingModeAndLimit(unitId: Long) {
        getReportsSettings.params(unitId).execute {
            // If the settings fail to load, the calendar and today's events still load, and the
            // speeding fields keep their previous values (null on the first call).
            it.either({
                fillCalendar()
                updateUnit(unitId, true)
            }, { reportSettings ->
                ifViewAttached {
                    // Set before updateUnit so that the event load uses the new settings.
                    speedingMode = reportSettings.speedingMode
                    speedLimit = reportSettings.speedLimit
                    this.speedingMinDuration = reportSettings.speedingMinDuration

                    fillCalendar()
                    updateUnit(unitId, true)
                }
            })
        }
    }

    override fun fillCalendar() {

        serverTimeWithZone.execute() {
            it.either(
                    {
                        ifViewAttached { view -> view.updateFail() }
                    },
                    { serverTime ->

                        GlobalScope.launch(Dispatchers.Main) {
                            // one entry per day, from today back to 300 days ago
                            val calendar = ArrayList<Calendar>(10)
                            // Yields 301 entries; for i = -1 the time is shifted by 86400000 * -1
                            // / 1000 = -86400, one day in seconds.
                            for (i in 0 downTo -300) {
                                calendar.add(Calendar(i,
                                        ServerTime(serverTime.time + (86400000L * i) / 1000, serverTime.timeZone)))
                            }

                            ifViewAttached { view -> view.fillCalendar(calendar) }
                        }

                    })
        }

    }

    override fun updateUnit(unitid: Long, clearCache: Boolean) {
        unitId = unitid
        // On session restore the events are reloaded only when the selected offset is 0; a null or
        // non-zero offset skips the reload.
        setOnSessionRestored {
            if (selectedOffset == 0)
            updateUnit(unitid)
        }

        // Offset 0 asks for events from now; the result goes to
        // UnitHistoryPresenterUpdateUnitClosure2, which is given this presenter.
        loadHistoryEvents.params(unitid, 0, speedingMode, speedLimit, speedingMinDuration, clearCache)
            .execute(UnitHistoryPresenterUpdateUnitClosure2(this))
    }

    /**
     * Unlike updateUnit, this passes no cache flag and sends its result straight to the view.
     */
    override fun loadEventsUnit(unitid: Long, offsetFromNow: Int) {
        unitId = unitid
        loadHistoryEvents.params(unitid, offsetFromNow, speedingMode, speedLimit, speedingMinDuration)
            .execute {it.either(
                    {
                        ifViewAttached { view -> view.updateFail() }
                    },
                    {events ->
                        ifViewAttached { view -> view.eventsLoaded(events) }
                    })}
    }

    override fun loadTrack(unitid: Long, event: UnitEvent) {
        // A missing event bound is passed on as null.
        loadTrack.params(unitid, event.from?.timeSec, event.to?.timeSec)
            .execute(UnitHistoryPresenterLoadTrackClosure(this, event))
    }
}
