/*
 * Handles the result of a logout: a failure is passed to AccountsListPresenterLogoutClosure1x1
 * along with the presenter and the silence flag, while a success may run a view action.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class AccountsListPresenterLogoutClosure(
    val presenter: AccountsListPresenter,
    val isSilent: Boolean
) : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) {
        result.either(
            AccountsListPresenterLogoutClosure1x1(presenter, isSilent),
            {
                // A silent logout still succeeds but leaves the attached view untouched.
                if (!isSilent) {
                    presenter.ifViewAttached(AccountsListPresenterLogoutClosure1x2x1)
                }
            }
        )
    }
}
