/*
 * Declares the single-account login screen contract: the presenter handles navigation and adding
 * an account, while the view receives login outcomes and requests to log in or retry.
 */
package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface SingleLoginContract {
    interface ContractView : MvpView {
        fun onAccountNotAdded()
        fun onLoginSuccess()
        fun onLoginFailure()
        fun login()
        fun tryLogin()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun goToRoot()
        fun goToHelpView()
        fun addAccount()
        fun goToLoginScreen(isActiveLogin: Boolean)
    }
}
