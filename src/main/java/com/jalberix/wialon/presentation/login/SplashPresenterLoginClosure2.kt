/*
 * Handles the Unit result of the final login step. Success runs presenter.performPostLoginInit,
 * and failure passes the view and the Failure to presenter.processLoginErrors.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class SplashPresenterLoginClosure2(private val presenter: SplashPresenter) : (Either<Failure, Unit>) -> Unit {
    override fun invoke(it: Either<Failure, Unit>) {
        it.either(LoginErrorHandler(), LoginPostInitHandler())
    }

    inner class LoginErrorHandler : (Failure) -> Unit {
        override fun invoke(e: Failure) {
            // The anonymous ViewAction captures e, so processLoginErrors receives both the view
            // from ifViewAttached and the exact Failure that was reported.
            presenter.ifViewAttached(object : MvpBasePresenter.ViewAction<SplashContract.ContractView> {
                override fun run(view: SplashContract.ContractView) {
                    presenter.processLoginErrors(view, e)
                }
            })
        }
    }

    inner class LoginPostInitHandler : (Unit) -> Unit {
        override fun invoke(it: Unit) {
            presenter.performPostLoginInit()
        }
    }
}
