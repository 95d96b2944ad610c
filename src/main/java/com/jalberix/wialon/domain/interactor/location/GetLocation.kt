/*
 * Returns the repository's last known location as a success, or a failure when it has none.
 */
package com.jalberix.wialon.domain.interactor.location

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.repository.LocationRepository

import javax.inject.Inject

class GetLocation @Inject constructor(
    private val locationRepository: LocationRepository
) : UseCase<Location>() {
    override suspend fun run(): Either<Failure, Location> {
        val location = locationRepository.getLastLocation()
        // A null location becomes Failure.UnknownFailure instead of a success carrying null.
        return if (location != null) right(location) else left(Failure.UnknownFailure)
    }
}
