/*
 * Removes one stored account, chosen through params, from the account repository. The account
 * stays on the instance after run, so a later execute without params passes the same account
 * again. Running before any params returns UnknownFailure.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class RemoveAccount @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val accountRepository: AccountRepository
) : UseCase<Unit>() {

    private var account: AppAccount? = null

    fun params(account: AppAccount): RemoveAccount {
        this.account = account
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        val account = account ?: return left(Failure.UnknownFailure)
        accountRepository.removeAccount(account)
        return right(Unit)
    }
}
