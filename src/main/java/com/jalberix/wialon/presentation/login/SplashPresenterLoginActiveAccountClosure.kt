/*
 * Handles the result of loading the active account: on success that account is passed to
 * presenter.login, and on any failure the presenter loads the stored accounts instead through
 * getAccounts.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppAccount

internal class SplashPresenterLoginActiveAccountClosure(private val presenter: SplashPresenter) : (Either<Failure, AppAccount>) -> Unit {
    override fun invoke(it: Either<Failure, AppAccount>) {
        it.either(LoginActiveFailureHandler(), LoginActiveSuccessHandler())
    }

    inner class LoginActiveFailureHandler : (Failure) -> Unit {
        override fun invoke(it: Failure) {
            presenter.getAccounts()
        }
    }

    inner class LoginActiveSuccessHandler : (AppAccount) -> Unit {
        override fun invoke(account: AppAccount) {
            presenter.login(account)
        }
    }
}
