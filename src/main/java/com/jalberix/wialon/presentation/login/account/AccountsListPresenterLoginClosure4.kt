/*
 * Handles the result of a token login for an AppAccount: success makes that account the active one
 * through updateActiveAccount, while failure goes to onLoginWithTokenFail.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppAccount

internal class AccountsListPresenterLoginClosure4(
    val presenter: AccountsListPresenter,
    val account: AppAccount
) : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) {
        // The success value is Unit, so only the outcome matters, and the failure is passed on
        // with the account name.
        result.either(
            { fail -> presenter.onLoginWithTokenFail(fail, account.name) },
            { presenter.updateActiveAccount(account) }
        )
    }
}
