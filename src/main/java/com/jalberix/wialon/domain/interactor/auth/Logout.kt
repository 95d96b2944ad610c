/*
 * Closes the current session and, when params asks for it, also logs the active account out and
 * clears it as active. The flag is kept on the instance and starts false, so running without
 * params only ends the session.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AccountRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class Logout @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val accountRepository: AccountRepository
) : UseCase<Unit>() {

    private var isNeedToRemoveToken = false

    // A full logout also drops the token on the server and the active account; a silent one only ends the session
    fun params(isNeedToRemoveToken: Boolean): Logout {
        this.isNeedToRemoveToken = isNeedToRemoveToken
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // The session is closed before the account steps. getActiveAccount is read on the next
        // line, while the account is still active, and removeActiveAccount comes last so that read
        // still finds it.
        sessionRepository.logout(sessionRepository.sid, isNeedToRemoveToken)
        if (isNeedToRemoveToken) {
            accountRepository.logout(accountRepository.getActiveAccount())
            accountRepository.removeActiveAccount()
        }
        return right(Unit)
    }
}
