/*
 * Runs the AddAccount use case for the single-login screen and forwards navigation requests
 * unchanged to AppNavigator.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.domain.interactor.auth.AddAccount
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class SingleLoginPresenter @Inject constructor(
    private val addAccountUi: AddAccount,
    private val navigator: AppNavigator
) : MvpBasePresenter<SingleLoginContract.ContractView>(),
    SingleLoginContract.Presenter {

    override fun addAccount() {
        addAccountUi.execute {
            // Failure tells the view onAccountNotAdded and success calls login; ifViewAttached
            // skips both when no view is attached, so a result that arrives after detach is
            // dropped.
            it.either (
                { failure -> ifViewAttached { view -> view.onAccountNotAdded() } },
                { account -> ifViewAttached { view -> view.login() } }
            )
        }
    }

    override fun goToRoot() = navigator.goToRoot()
    override fun goToLoginScreen(isActiveLogin: Boolean) = navigator.goToLoginScreen(isActiveLogin)
    override fun goToHelpView() = navigator.goToHelpView()
}
