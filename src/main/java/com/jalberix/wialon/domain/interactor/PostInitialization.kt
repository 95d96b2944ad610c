/*
 * Runs the post-login setup step by handing the session's user id and session id to the batch
 * repository. The analytics repository goes only to the UseCase base constructor. run reads both
 * ids at call time and returns Unit once the batch call returns.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.BatchRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import com.jalberix.wialon.domain.core.failure.Failure
import javax.inject.Inject

class PostInitialization @Inject constructor(
        private val session: SessionRepository,
        private val batchRepository: BatchRepository,
        analyticsRepository: AnalyticsRepository
) : UseCase<Unit>(analyticsRepository) {

    override suspend fun run(): Either<Failure, Unit> {
        val sessionId = session.sid
        val userId: Long = session.userId

        batchRepository.doPostLoginInitialization(userId, sessionId)

        return Unit.right()
    }
}
