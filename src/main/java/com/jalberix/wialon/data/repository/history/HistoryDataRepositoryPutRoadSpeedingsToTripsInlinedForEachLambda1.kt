/*
 * Predicate for one trip: each candidate event is passed with that trip to the repository's
 * speedingIsInTrip, and its answer is returned unchanged.
 */
package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.model.Event

class HistoryDataRepositoryPutRoadSpeedingsToTripsInlinedForEachLambda1(
    private val trip: Event,
    private val repository: HistoryDataRepository,
    private val eventList: List<Event>
) : (Event) -> Boolean {
    override fun invoke(it: Event) = repository.speedingIsInTrip(trip, it)
}
