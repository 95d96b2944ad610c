/*
 * Starts or stops location updates through the repository. params picks the direction and must
 * come first, then run carries it out and always succeeds.
 */
package com.jalberix.wialon.domain.interactor.location

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.LocationRepository

import javax.inject.Inject

class ListenLocation @Inject constructor(
    private val locationRepository: LocationRepository
) : UseCase<Unit>() {

    /**
     * Stays set between runs, so the last value given to params is reused.
     */
    private var start: Boolean? = null

    fun params(start: Boolean): ListenLocation {
        this.start = start
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // Throws if params was never called, since start begins as null.
        if (start!!) {
            locationRepository.startListenLocation()
        } else {
            locationRepository.stopListenLocation()
        }
        return right(Unit)
    }
}
