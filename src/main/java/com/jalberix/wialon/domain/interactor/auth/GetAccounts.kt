/*
 * Lists AppAccounts from AccountRepository and passes showCurrentUser unchanged to getAppAccounts.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository
import javax.inject.Inject

class GetAccounts @Inject constructor(private val accountRepository: AccountRepository) : UseCase<List<AppAccount>>() {

    /**
     * Defaults to true, and a value set by param stays for later runs on this instance.
     */
    private var showCurrentUser = true

    fun param(showCurrentUser: Boolean): GetAccounts {
        this.showCurrentUser = showCurrentUser
        return this
    }

    /**
     * This method always returns a Right and adds no failure branch of its own.
     */
    override suspend fun run(): Either<Failure, List<AppAccount>> = right(accountRepository.getAppAccounts(showCurrentUser))
}
