/*
 * Stores the chosen monitoring tab in the session as a units-mode flag, using the same index
 * scheme that GetMonitoringTab reads back.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class SetMonitoringTab @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<Any>() {

    private var index: Int? = null

    fun params(index: Int): SetMonitoringTab {
        this.index = index
        return this
    }

    override suspend fun run(): Either<Failure, Any> {
        // index is force-unwrapped, so params must come before run; index 0 sets units mode, and
        // any other index, such as 1 or 5, clears it.
        sessionRepository.setIsUnitsMonitoringMode(index!! == 0)
        return right(Unit)
    }
}
