/*
 * Handles the result of updating the active account. On failure, only the attached view's progress
 * is stopped. On success, the presenter moves on to doPostInitialization.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class AccountsListPresenterUpdateActiveAccountClosure(
    private val presenter: AccountsListPresenter
) : (Either<Failure, Unit>) -> Unit {

    override fun invoke(result: Either<Failure, Unit>) {
        result.either(
            { presenter.ifViewAttached { view -> view.stopProgress() } },
            { presenter.doPostInitialization() }
        )
    }
}
