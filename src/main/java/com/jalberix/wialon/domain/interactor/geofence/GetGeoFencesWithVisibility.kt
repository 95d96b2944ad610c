/*
 * Loads all geofences, sets each one's isVisible flag from the session's lookup of shown
 * geofences, and returns the list sorted with sortedWithNaturalOrder. The flags are written onto
 * the same objects the repository returned.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.sortedWithNaturalOrder
import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetGeoFencesWithVisibility @Inject constructor(
    private val geoFenceRepository: GeoFenceRepository,
    private val sessionRepository: SessionRepository
) : UseCase<List<Geofence>>() {

    override suspend fun run(): Either<Failure, List<Geofence>> {
        val geoFences = geoFenceRepository.getGeoFences()
        val shownGeoFences = sessionRepository.getShownGeoFences()

        for (geoFence in geoFences) {
            // The lookup is by resource id, then by zone id; a missing resource gives null, which
            // == true turns into false. For example, with {5: [10]}, zone 10 of resource 5 is
            // visible, while zone 11 and every zone of resource 6 are not.
            geoFence.isVisible = shownGeoFences[geoFence.resourceId]?.contains(geoFence.id) == true
        }
        return geoFences.sortedWithNaturalOrder().right()
    }
}
