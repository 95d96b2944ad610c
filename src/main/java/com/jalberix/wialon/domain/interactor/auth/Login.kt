/*
 * Logs the session in with a token given through params and, if asked, stores that token in the
 * session repository. The token is kept on the instance between params and run, so params must
 * come before each execution. Running without it returns TokenNotFoundFailure.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class Login @Inject constructor(
    private val sessionRepository: SessionRepository,
    analyticsRepository: AnalyticsRepository
) : UseCase<Unit>(analyticsRepository) {

    private var token: String? = null
    private var saveToken = false

    // Every login keeps the account's token for re-login and logout
    fun params(token: String, saveToken: Boolean = true): Login {
        this.token = token
        this.saveToken = saveToken
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        val token = token ?: return left(Failure.TokenNotFoundFailure)
        sessionRepository.login(token)
        // The token is stored only after login returns. params defaults saveToken to true, while
        // the field itself starts false.
        if (saveToken) sessionRepository.setToken(token)
        return right(Unit)
    }
}
