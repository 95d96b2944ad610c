/*
 * Changes only a geofence's description: run reads its current details, replaces the description
 * and writes the whole object back through updateGeoFence. params must be called first, because
 * run unwraps resId, zoneId and description with !!.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.repository.GeoFenceRepository

import com.jalberix.wialon.domain.entities.geofences.Geofence
import javax.inject.Inject

class UpdateGeoFenceDescription @Inject constructor(
    private val repository: GeoFenceRepository,
    private val geoFenceRepository: GeoFenceRepository
) : UseCase<Geofence>() {

    private var description: String? = null
    private var resId: Long? = null
    private var zoneId: Long? = null

    fun params(resId: Long, zoneId: Long, description: String) : UpdateGeoFenceDescription {
        this.resId = resId
        this.zoneId = zoneId
        this.description = description
        return this
    }

    override suspend fun run(): Either<Failure, Geofence> {
        // Reading goes through geoFenceRepository and writing goes through repository, both of
        // type GeoFenceRepository. The true argument requests points, so the object passed to
        // updateGeoFence also holds the loaded points.
        val zone = geoFenceRepository.getGeoFenceDetails(this.resId!!, zoneId!!, true)
        zone.description = description!!
        return repository.updateGeoFence(zone).right()
    }

}
