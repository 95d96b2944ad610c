/*
 * Returns the active AppAccount from AccountRepository wrapped as a success.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository
import javax.inject.Inject

class GetActiveAccount @Inject constructor(private val accountRepository: AccountRepository) : UseCase<AppAccount>() {

    /**
     * With no parameters and no failure branch, run() always wraps whatever getActiveAccount
     * returns in a Right.
     */
    override suspend fun run(): Either<Failure, AppAccount> = right(accountRepository.getActiveAccount())
}
