/*
 * Handles an account result: failure reloads the account list, while success logs the current
 * session out and then logs that account in.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppAccount

internal class SplashPresenterLoginWithLogoutActiveAccountClosure(
        val presenter: SplashPresenter
) : (Either<Failure, AppAccount>) -> Unit {

    override fun invoke(result: Either<Failure, AppAccount>) {
        result.either({ presenter.getAccounts() }) { account ->
            presenter.logout.params(false).execute { result ->
                result.either({ presenter.getAccounts() }) {
                    // Reached only after logout succeeds; a failed logout reloads accounts
                    // instead.
                    presenter.login(account)
                }
            }
        }
    }
}
