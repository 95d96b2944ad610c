/*
 * Makes the account given through params the active one in the account repository; with no account
 * set, run returns UnknownFailure.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository
import javax.inject.Inject

class SetActiveAccount @Inject constructor() : UseCase<Unit>() {

    /**
     * This is filled by field injection after construction. If run reads it before injection,
     * Kotlin throws for an uninitialised lateinit property.
     */
    @Inject
    lateinit var accountRepository: AccountRepository

    private var account: AppAccount? = null

    fun params(account: AppAccount): SetActiveAccount {
        this.account = account
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        val account = account ?: return left(Failure.UnknownFailure)
        accountRepository.setActiveAccount(account)
        return right(Unit)
    }
}
