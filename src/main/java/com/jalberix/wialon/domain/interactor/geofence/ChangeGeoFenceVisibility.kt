/*
 * Sets whether one geofence is shown by passing a resource id, a zone id and a visibility flag to
 * the session repository. Call params before run, because run unwraps isVisible with !! and throws
 * NullPointerException if it was never set.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class ChangeGeoFenceVisibility @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<Unit>() {

    private var resId: Long? = null
    private var zoneId: Long? = null
    private var isVisible: Boolean? = null

    fun params(resId: Long, zoneId: Long, isVisible: Boolean) : ChangeGeoFenceVisibility {
        this.isVisible = isVisible
        this.resId = resId
        this.zoneId = zoneId
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // The last argument is false here, while DeleteGeoFence passes true.
        sessionRepository.changeGeoFenceVisibility(this.resId, this.zoneId, this.isVisible!!, false)
        return Unit.right()
    }
}
