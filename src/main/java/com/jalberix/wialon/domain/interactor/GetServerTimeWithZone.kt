/*
 * Wraps the session's server time, with its zone, as a success. Each run asks the session again.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetServerTimeWithZone @Inject constructor(
    private val session: SessionRepository
) : UseCase<ServerTime>() {
    override suspend fun run(): Either<Failure, ServerTime> {
        return right(session.getServerTimeWithZone())
    }
}
