/*
 * Fetches monitoring unit IDs from the session for hosting or non-hosting mode. The mode is taken
 * from params, or from the session's current mode when params gave null.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetMonitoringUnitIds @Inject constructor(private val session: SessionRepository) : UseCase<List<Long>>() {

    private var isHosting: Boolean? = null

    fun params(isHosting: Boolean?): GetMonitoringUnitIds {
        this.isHosting = isHosting
        return this
    }

    override suspend fun run(): Either<Failure, List<Long>> {
        val modeIsHosting = isHosting ?: session.isHostingMonitoringMode()
        // Keeping the resolved mode means repeat runs skip the session lookup; the second argument
        // to getMonitoringUnitIds is passed as true on every run.
        this.isHosting = modeIsHosting
        return right(session.getMonitoringUnitIds(isHosting!!, true))
    }
}
