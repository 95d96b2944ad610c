/*
 * Use case that turns a position into a list of addresses. When the user setting to use geofences
 * instead of addresses is off, it asks the GIS repository directly. When the setting is on, it
 * first looks up geofence names at the point and falls back to the GIS address only if the first
 * zone's name is empty. If no zone is found at the point, it starts a geofence lookup across all
 * resource ids and returns UnresolvedZone.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.GisRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetAddress @Inject constructor(
        private val gisRepository: GisRepository,
        private val geoFenceRepository: GeoFenceRepository,
        private val itemRepository: ItemRepository,
        private val sessionRepository: SessionRepository
) : UseCase<List<Address>>() {

    private var position: Position? = null

    fun params(position: Position): GetAddress {
        this.position = position
        return this
    }

    override suspend fun run(): Either<Failure, List<Address>> {
        // Without params, run returns UnknownFailure before touching any repository.
        if (position == null) return Either.Left(Failure.UnknownFailure)

        return if (sessionRepository.user.settings.isUseGeofencesInsteadAddress) {
            val zonesByPoint = geoFenceRepository.getGeoFenceNameByPoint(position!!)
            if (zonesByPoint.isNullOrEmpty()) {
                // Resource ids are passed as strings; for example, id 42 becomes "42".
                val idList = itemRepository.searchResources().map {
                    it.id.toString()
                }

                // The caller gets left(UnresolvedZone) whatever this lookup yields.
                geoFenceRepository.getGeoFencesByPoint(position!!, idList)
                left(Failure.UnresolvedZone)
            } else {
                // Only the first zone's name is checked. A name made only of spaces is not empty,
                // so it is returned as a zone.
                if (zonesByPoint[0].name.isEmpty()) {
                    right(getAddress(position!!))
                } else {
                    right(zonesByPoint)
                }
            }
        } else {
            right(getAddress(position!!))
        }
    }

    private fun getAddress(position: Position): List<Address> = gisRepository.getAddress(position)

}
