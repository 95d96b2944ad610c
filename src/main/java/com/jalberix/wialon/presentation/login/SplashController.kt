/*
 * Splash screen controller that starts the start-up checks on attach and turns each presenter
 * result callback into the matching routing call, passing along whether this is the first start.
 */
package com.jalberix.wialon.presentation.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support._inflate

class SplashController : BaseController<SplashContract.ContractView, SplashContract.Presenter>(),
    SplashContract.ContractView {

    /**
     * Set only by onFirstStart and false otherwise, so later routing calls report a first start
     * only after that callback.
     */
    private var isFirstStart = false

    override fun createPresenter() = component.splashPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        container._inflate(R.layout.controller_splash)

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.isFirstStart()
        presenter.checkFontScaleEventSent(resources?.configuration?.fontScale)
    }

    override fun showAccountsList() = presenter.goToAccountsList(isFirstStart)

    override fun showAccountsListActiveLogin() = presenter.goToAccountsListActiveLogin()

    override fun showSingleLoginController() = presenter.goToSingleLogin(isFirstStart)

    override fun onFirstStart() {
        isFirstStart = true
        presenter.getAccounts()
    }

    override fun onSessionValid() = presenter.goToRoot()

    /**
     * An unknown error still routes to the accounts list rather than leaving the user on the
     * splash screen.
     */
    override fun onUnknownError() = presenter.goToAccountsList(isFirstStart)
}
