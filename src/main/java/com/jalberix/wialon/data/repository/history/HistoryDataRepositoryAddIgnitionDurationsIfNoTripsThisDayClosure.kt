/*
 * Predicate accepting a UnitEvent only when its type equals Event.STATE_IGNITION; every other type
 * is rejected.
 */
package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.domain.entities.UnitEvent

object HistoryDataRepositoryAddIgnitionDurationsIfNoTripsThisDayClosure : (UnitEvent) -> Boolean {
    override fun invoke(unitEvent: UnitEvent) = unitEvent.type == Event.STATE_IGNITION
}
