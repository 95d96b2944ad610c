/*
 * Updates the data flags for one unit's events in the events repository, taking the unit id from
 * params, then returns right(Unit).
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.EventsRepository
import javax.inject.Inject

class UnitInfoInitialization @Inject constructor(private val eventsRepository: EventsRepository) :
    UseCase<Unit>() {

    private var unitId: Long? = null

    fun params(unitId: Long): UnitInfoInitialization {
        this.unitId = unitId
        return this
    }

    override suspend fun run() = kotlin.run {
        // Throws NullPointerException if params was not called before run.
        eventsRepository.updateUnitDataFlagsEvents(unitId!!)
        right(Unit)
    }
}
