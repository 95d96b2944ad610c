/*
 * Loads a unit's history events through the history repository, using values stored by params.
 * params overwrites every field on each call and returns the same instance. A new call therefore
 * resets clearCache to false unless it is passed again.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.HistoryRepository

import javax.inject.Inject

class LoadHistoryEvents @Inject constructor(
        private val historyRepository: HistoryRepository
) : UseCase<List<UnitEvent>>() {

    // Mandatory parameters
    private var unitId: Long? = null
    private var offsetFromNow: Int? = null

    // Optional parameters
    private var clearCache = false
    private var speedingMode: Int? = null
    private var speedLimit: Int? = null
    private var speedingMinDuration: Int? = null

    fun params(unitId: Long,
               offsetFromNow: Int,
               speedingMode: Int?,
               speedLimit: Int?,
               speedingMinDuration: Int?,
               clearCache: Boolean = false): LoadHistoryEvents {
        this.unitId = unitId
        this.offsetFromNow = offsetFromNow
        this.speedingMode = speedingMode
        this.speedLimit = speedLimit
        this.speedingMinDuration = speedingMinDuration
        this.clearCache = clearCache
        return this
    }

    override suspend fun run(): Either<Failure, List<UnitEvent>> {
        // params must set unitId and offsetFromNow first, or the non-null assertions throw. The
        // three speeding values may stay null and are forwarded unchanged, as is clearCache.
        return historyRepository.loadHistoryEvents(
                unitId!!, offsetFromNow!!, speedingMode, speedLimit, speedingMinDuration, clearCache).right()
    }
}
