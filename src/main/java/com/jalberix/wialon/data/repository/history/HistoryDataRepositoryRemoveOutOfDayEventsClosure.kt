/*
 * Flags a UnitEvent outside the day window: starting at or after dayTimeTo, ending at or before
 * dayTimeFrom, or, unless trip, parking, fuel or ignition, having timeDiff outside it.
 */
package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.domain.entities.UnitEvent

class HistoryDataRepositoryRemoveOutOfDayEventsClosure(private val dayTimeFrom: Long, private val dayTimeTo: Long) :
    (UnitEvent) -> Boolean {
    override fun invoke(it: UnitEvent): Boolean {
        // A missing bound counts as 0, so an event with no end is flagged whenever dayTimeFrom is
        // zero or more.
        val timeFrom = it.from?.timeSec ?: 0L
        val timeTo = it.to?.timeSec ?: 0L
        val isExcludedEventType = it.timeDiff !in dayTimeFrom..dayTimeTo &&
                it.type != Event.STATE_TRIP &&
                it.type != Event.STATE_PARKING &&
                it.type != Event.FUEL_CONSUMPTION &&
                it.type != Event.STATE_IGNITION
        return timeFrom >= dayTimeTo ||
                timeTo <= dayTimeFrom || isExcludedEventType
    }
}
