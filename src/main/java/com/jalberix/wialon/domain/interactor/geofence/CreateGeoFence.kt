/*
 * Builds a new geofence from a name, description, visibility range, color and one point, passes it
 * to the repository's createGeoFence and returns the resulting Geofence. params stores the inputs
 * on the instance and must be called before run, which unwraps each of them with !!. The resource
 * that will own the zone comes from the session repository, not from params.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFencePoint
import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class CreateGeoFence @Inject constructor(
    private val repository: GeoFenceRepository,
    private val sessionRepository: SessionRepository
) : UseCase<Geofence>() {

    private var name: String? = null
    private var description: String? = null
    private var minVisibility: Int? = null
    private var maxVisibility: Int? = null
    private var color: Int? = null
    private var point: GeoFencePoint? = null

    fun params(name: String, description: String, minVisibility: Int, maxVisibility: Int, color: Int, point: GeoFencePoint): CreateGeoFence {
        this.name = name
        this.description = description
        this.minVisibility = minVisibility
        this.maxVisibility = maxVisibility
        this.color = color
        this.point = point
        return this
    }

    override suspend fun run(): Either<Failure, Geofence> {
        // The arguments are positional, so their order must match the GeoFenceDetails constructor;
        // the two nulls and 0L are the same for every new zone.
        val geoFenceDetails = GeoFenceDetails(
                sessionRepository.getResourceId(),
                0L,
                this.name!!,
                this.color!!,
                null,
                this.minVisibility!!,
                this.maxVisibility!!,
                null,
                this.description!!
        )
        geoFenceDetails.points = listOf(this.point!!)
        // Circle zone: a single point, with its radius kept in wParam
        geoFenceDetails.type = 3
        // Must come after the points assignment, since it reads the radius of the first and only
        // point.
        geoFenceDetails.wParam = geoFenceDetails.points[0].radius

        return repository.createGeoFence(geoFenceDetails).right()
    }
}
