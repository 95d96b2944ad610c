/*
 * Handles the result of a token request for an Android Account: a token leads to presenter.login
 * with the account mapped to the domain and the showCurrentUser flag.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class AccountsListPresenterLoginClosure2(
    val presenter: AccountsListPresenter,
    val account: Account,
    val showCurrentUser: Boolean
) : (Either<Failure, String>) -> Unit {
    override fun invoke(result: Either<Failure, String>) {
        // On failure, the account name goes to addAccount instead, and the failure detail is
        // dropped.
        result.either(
            { presenter.addAccount(account.name) },
            { token -> presenter.login(token, account.toDomain(), showCurrentUser) }
        )
    }
}
