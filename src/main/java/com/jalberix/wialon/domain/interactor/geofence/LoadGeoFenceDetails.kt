/*
 * Loads one geofence's details and stamps them with the owning resource's measure system from the
 * session repository. params sets the resource id, the zone id and whether to load points; run
 * needs params first because it unwraps the ids with !!.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class LoadGeoFenceDetails @Inject constructor(
    private val geoFenceRepository: GeoFenceRepository, private val sessionRepository: SessionRepository
) : UseCase<GeoFenceDetails>() {

    private var resId: Long? = null
    private var zoneId: Long? = null
    private var loadPoints: Boolean = false

    /**
     * loadPoints defaults to false on each call, so reusing an instance without passing it resets
     * an earlier true.
     */
    fun params(resId: Long, zoneId: Long, loadPoints: Boolean = false) : LoadGeoFenceDetails {
        this.resId = resId
        this.zoneId = zoneId
        this.loadPoints = loadPoints
        return this
    }

    override suspend fun run(): Either<Failure, GeoFenceDetails> {
        val resMeasureSystem = sessionRepository.getResourceMeasureSystem(this.resId!!)
        val details = geoFenceRepository.getGeoFenceDetails(this.resId!!, zoneId!!, this.loadPoints)
        // Overwrites whatever measure value the repository put on the details.
        details.measure = resMeasureSystem
        return details.right()
    }
}
