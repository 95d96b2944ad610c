/*
 * Handles the result of looking up the active account. A failure only stops the progress
 * indicator. A success first runs the presenter's logout with false. Only after that logout
 * succeeds does it log in with the account mapped by toData, so the two steps never overlap.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.data.mapper.toData
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppAccount

internal class AccountsListPresenterLoginByActiveAccountNameClosure(val presenter: AccountsListPresenter) :
    (Either<Failure, AppAccount>) -> Unit {
    override fun invoke(result: Either<Failure, AppAccount>) {
        // Each failed path, whether the lookup or the logout, ends in stopProgress, so progress is
        // never left running.
        result.either(
            { presenter.ifViewAttached { view -> view.stopProgress() } },
            { account ->
                presenter.run {
                    // Log out silently first, then log in with the active account
                    logout.params(false).execute { logoutResult ->
                        logoutResult.either({ presenter.ifViewAttached { view -> view.stopProgress() } }, { login(account.toData()) })
                    }
                }
            }
        )
    }
}
