/*
 * Fetches the event list for one unit from the events repository and returns it wrapped in right;
 * the unit id comes from params.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.EventsRepository
import javax.inject.Inject

class UpdateSensorsInfo @Inject constructor(private val eventsRepository: EventsRepository) :
    UseCase<List<UnitEvent>>() {

    private var unitId: Long? = null

    fun params(unitId: Long): UpdateSensorsInfo {
        this.unitId = unitId
        return this
    }

    override suspend fun run() = kotlin.run {
        // Throws NullPointerException if params has not set the unit id.
        right(eventsRepository.getUnitEvents(unitId!!))
    }
}
