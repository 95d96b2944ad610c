/*
 * Returns the later count for the current user id from app settings; the repository method's name
 * says the count is incremented. Each run repeats the call.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetLaterCount @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository,
    private val sessionRepository: SessionRepository
) : UseCase<Int>() {

    override suspend fun run(): Either<Failure, Int> {
        // Any error the repository throws is not turned into a Failure here.
        return right(appSettingsRepository.getIncrementedLaterCount(sessionRepository.userId))
    }

}
