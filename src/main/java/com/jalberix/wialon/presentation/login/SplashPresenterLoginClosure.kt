/*
 * Handles a login result that carries a String. On success the string is passed to
 * presenter.login; on failure the view is asked to show the accounts list in its active-login
 * state.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class SplashPresenterLoginClosure(private val presenter: SplashPresenter) : (Either<Failure, String>) -> Unit {
    override fun invoke(it: Either<Failure, String>) {
        // presenter::login resolves here to the overload that takes a String, which is separate
        // from the AppAccount login used by the active-account closure.
        it.either(LoginFailureHandler(), presenter::login)
    }

    inner class LoginFailureHandler : (Failure) -> Unit {
        override fun invoke(it: Failure) {
            presenter.ifViewAttached(LoginAccountsListActiveViewAction)
        }
    }

    private object LoginAccountsListActiveViewAction : MvpBasePresenter.ViewAction<SplashContract.ContractView> {
        override fun run(view: SplashContract.ContractView) {
            view.showAccountsListActiveLogin()
        }
    }
}
