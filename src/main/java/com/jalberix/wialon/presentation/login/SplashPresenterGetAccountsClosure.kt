/*
 * Handles the result of loading the stored accounts for the splash screen. A failure goes to a
 * separate handler that receives this closure. A loaded list is turned into a view action that
 * chooses between the single-login controller and the accounts list.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppAccount
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class SplashPresenterGetAccountsClosure(val presenter: SplashPresenter) : (Either<Failure, List<AppAccount>>) -> Unit {
    override fun invoke(it: Either<Failure, List<AppAccount>>) {
        // Failures go to SplashPresenterGetAccountsClosure1x1, which gets this closure so it can
        // reach the presenter; a successful list goes to GetAccountsSuccessHandler.
        it.either(SplashPresenterGetAccountsClosure1x1(this), GetAccountsSuccessHandler())
    }

    inner class GetAccountsSuccessHandler : (List<AppAccount>) -> Unit {
        override fun invoke(accounts: List<AppAccount>) {
            presenter.ifViewAttached(ShowAccountsOrLoginViewAction(accounts))
        }
    }

    class ShowAccountsOrLoginViewAction(private val accounts: List<AppAccount>) : MvpBasePresenter.ViewAction<SplashContract.ContractView> {
        override fun run(view: SplashContract.ContractView) {
            // Zero accounts routes to showSingleLoginController; any non-empty list, for example
            // two accounts, routes to showAccountsList.
            if (accounts.isEmpty()) {
                view.showSingleLoginController()
            }
            else {
                view.showAccountsList()
            }
        }
    }
}
