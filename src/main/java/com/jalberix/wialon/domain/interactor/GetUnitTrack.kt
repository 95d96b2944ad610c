/*
 * Loads the positions from a unit's messages between two times. params must set the unit and both
 * times before run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.EventsRepository

import javax.inject.Inject

class GetUnitTrack @Inject constructor(
    private val eventsRepository: EventsRepository
) : UseCase<List<Position>>() {
    private var unitId: Long? = null
    private var timeFrom: Long? = null
    private var timeTo: Long? = null
    /**
     * Sets all three fields together and returns this, so the fields can be set and run called in
     * one chain.
     */
    fun params(unitId: Long, timeFrom: Long, timeTo: Long): GetUnitTrack {
        this.unitId = unitId
        this.timeFrom = timeFrom
        this.timeTo = timeTo
        return this
    }

    override suspend fun run(): Either<Failure, List<Position>> {
        // Any field still null makes its !! throw. The times are passed on as given, so the
        // repository decides what their units are and whether the bounds are included.
        return right(eventsRepository.getUnitMessages(unitId!!, timeFrom!!, timeTo!!))
    }
}
