/*
 * Returns the token string that AccountRepository.getAccountTokenAndSetUrls gives for the account
 * name passed to params.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AccountRepository
import javax.inject.Inject

class GetAccountToken @Inject constructor(private val accountRepository: AccountRepository) : UseCase<String>() {

    /**
     * Stays null until params is called, and it is kept across runs.
     */
    private var accountName: String? = null

    fun params(accountName: String): GetAccountToken {
        this.accountName = accountName
        return this
    }

    /**
     * Without an account name the result is UnknownFailure, and the repository is not called.
     */
    override suspend fun run(): Either<Failure, String> =
        accountName?.let { right(accountRepository.getAccountTokenAndSetUrls(it)) } ?: left(Failure.UnknownFailure)
}
