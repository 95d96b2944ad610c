/*
 * Returns the repository's geofence list wrapped with right(). It takes no parameters, sets no
 * visibility flags and does no sorting, unlike GetGeoFencesWithVisibility.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.GeoFenceRepository

import com.jalberix.wialon.domain.entities.geofences.Geofence
import javax.inject.Inject

class GetGeoFences @Inject constructor(
    private val geoFenceRepository: GeoFenceRepository
) : UseCase<List<Geofence>>() {

    override suspend fun run() = geoFenceRepository.getGeoFences().right()
}
