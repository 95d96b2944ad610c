/*
 * Turns the session's monitoring mode into a tab index for the caller.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetMonitoringTab @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<Int>() {

    /**
     * Units mode gives tab 0 and any other mode gives tab 1; neither branch produces a left value.
     */
    override suspend fun run(): Either<Failure, Int> = if (sessionRepository.isUnitsMonitoringMode()) right(0) else right(1)
}
