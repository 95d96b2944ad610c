/*
 * Declares the splash screen's MVP contract: presenter methods for start-up checks and routing,
 * and view callbacks that report their results back to the controller.
 */
package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface SplashContract {

    interface Presenter : MvpPresenter<ContractView> {
        fun isFirstStart()
        fun checkSession()
        fun goToRoot()
        fun getAccounts()
        fun goToSingleLogin(isFirstStart: Boolean)
        fun goToAccountsList(isFirstStart: Boolean)
        fun goToAccountsListActiveLogin()
        /**
         * Takes the font scale, or null when resources are unavailable.
         */
        fun checkFontScaleEventSent(scaleFactor: Float?)

    }

    interface ContractView : MvpView {
        fun onFirstStart()
        fun onSessionValid()
        fun onUnknownError()
        fun showAccountsList()
        fun showAccountsListActiveLogin()
        fun showSingleLoginController()
    }
}
