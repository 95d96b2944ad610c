/*
 * Tests whether a speeding event lies wholly inside the captured trip by comparing start and end
 * milliseconds; a null bound on either event makes !! throw.
 */
package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.domain.entities.UnitEvent

class HistoryDataRepositoryAddCurrentTripIfNeededClosure7x1(private val trip: UnitEvent) : (UnitEvent) -> Boolean {
    override fun invoke(speeding: UnitEvent): Boolean {
        return speeding.type == Event.STATE_SPEEDING &&
            speeding.from?.timeMs!! >= trip.from?.timeMs!! &&
            speeding.to?.timeMs!! <= trip.to?.timeMs!!
    }
}
