/*
 * Checks the stored session id through SessionRepository.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class CheckSession @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<Unit>() {

    override suspend fun run(): Either<Failure, Unit> {
        val sid = sessionRepository.sid
        // A null or empty sid returns NoSidFailure, and checkSession is not called.
        if (sid.isNullOrEmpty()) return left(Failure.NoSidFailure)
        // The return value is not read; run() reports success once this call returns.
        sessionRepository.checkSession(sid)
        return right(Unit)
    }
}
