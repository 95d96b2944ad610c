/*
 * Answers whether new units are available, gating the session's flag on the monitoring mode. run
 * checks hosting monitoring mode first and returns false in that mode without reading the
 * new-units flag at all.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class IsNewUnitsAvailable @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val itemRepository: ItemRepository
) : UseCase<Boolean>() {

    override suspend fun run(): Either<Failure, Boolean> {
        // Never reports new units in hosting monitoring mode
        if (sessionRepository.isHostingMonitoringMode) {
            return false.right()
        }
        // Outside hosting monitoring mode the session flag passes through as is, true or false.
        return sessionRepository.isNewUnitsAvailable.right()
    }
}
