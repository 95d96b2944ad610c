/*
 * Fetches a unit's messages between two times in seconds as a list of positions, with the unit id
 * and both bounds set through params beforehand.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.EventsRepository

import javax.inject.Inject

class LoadTrack @Inject constructor(
    private val eventsRepository: EventsRepository
) : UseCase<List<Position>>() {

    private var unitId: Long? = null
    private var timeInSecFrom: Long? = null
    private var timeInSecTo: Long? = null

    fun params(unitId: Long,
               timeInSecFrom: Long?,
               timeInSecTo: Long?
    ): LoadTrack {
        this.unitId = unitId
        this.timeInSecFrom = timeInSecFrom
        this.timeInSecTo = timeInSecTo
        return this
    }

    /**
     * Any exception inside the try turns into a successful empty list rather than a failure. This
     * includes a null time bound hitting the non-null assertions.
     */
    override suspend fun run() = try {
        eventsRepository.getUnitMessages(unitId!!, timeInSecFrom!!, timeInSecTo!!).toMutableList().right()
    } catch (e: Exception) {
        emptyList<Position>().right()
    }
}
