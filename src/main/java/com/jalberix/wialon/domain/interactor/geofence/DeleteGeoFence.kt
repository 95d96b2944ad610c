/*
 * Deletes a geofence by resource and zone id, then sets its visibility entry in the session
 * repository to false. params must be called first, because run unwraps both ids with !!.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class DeleteGeoFence @Inject constructor(
    private val sessionRepository: SessionRepository, private val geoFenceRepository: GeoFenceRepository
) : UseCase<Unit>() {

    private var resId: Long? = null
    private var zoneId: Long? = null

    fun params(resId: Long, zoneId: Long) : DeleteGeoFence {
        this.resId = resId
        this.zoneId = zoneId
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        geoFenceRepository.deleteGeoFence(this.resId!!, this.zoneId!!)
        // Runs only after deleteGeoFence returns, so an exception there leaves the visibility
        // entry unchanged. The last argument is true here, unlike in ChangeGeoFenceVisibility.
        sessionRepository.changeGeoFenceVisibility(this.resId!!, this.zoneId!!, false, true)
        return Unit.right()
    }
}
