/*
 * Returns the measure-system code of one resource from the session. param(resourceId) must be set
 * before run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetResourceMeasure @Inject constructor(
    private val session: SessionRepository
) : UseCase<Int>() {
    var resourceId: Long? = null
    /**
     * Returns this, so the id can be set and run called in one chain.
     */
    fun param(resourceId: Long): GetResourceMeasure {
        this.resourceId = resourceId
        return this
    }

    override suspend fun run(): Either<Failure, Int> {
        // A null resourceId makes the !! throw instead of returning a Failure.
        return right(session.getResourceMeasureSystem(resourceId!!))
    }
}
