/*
 * Drives the single-account login screen. The login button, when ifNetworkAvailable runs its
 * block, asks the presenter to add an account and marks the view state as logging in. The logos
 * shown depend on the build's application id. Login success navigates to the root. tryLogin only
 * sets a flag, and the next onAttach turns it into a call to login, so tryLogin must come before
 * attach to take effect.
 */
package com.jalberix.wialon.presentation.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible

class SingleLoginController :
    BaseViewStateController<SingleLoginContract.ContractView, SingleLoginContract.Presenter, SingleLoginViewState>(),
    SingleLoginContract.ContractView {
    /**
     * Set by tryLogin; nothing in this class resets it, so once true every later onAttach calls
     * login.
     */
    private var isRestored = false

    override fun createViewState(): SingleLoginViewState {
        return SingleLoginViewState()
    }

    override fun createPresenter(): SingleLoginContract.Presenter {
        return component.loginPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_single_login, container, false)
        view.findViewById<Button>(R.id.loginButton).setOnClickListener {
            ifNetworkAvailable {
                presenter.addAccount()
                // The ?. call skips the state change when viewState is null.
                viewState?.setStateLogging()
            }
        }
        // Own-brand builds show the Wialon logo, white-label builds show their own
        if (when (BuildConfig.APPLICATION_ID) {
                "com.jalberix.wialon_client_new", "com.jalberix.wialon_client", "com.jalberix.wialon_local_1504" -> true
                else -> false
            }
        )
            // Any application id other than the three listed falls to the else branch, which
            // reverses all three visibilities.
            with(view) {
                setVisible(true, findViewById<LinearLayout>(R.id.helloTextView))
                findViewById<ImageView>(R.id.wialonLogoImageView).setVisibilityVisible()
                findViewById<ImageView>(R.id.witelabelLogoImageView).setVisibilityInvisible()
            }
        else
            with(view) {
                setVisible(false, findViewById<LinearLayout>(R.id.helloTextView))
                findViewById<ImageView>(R.id.wialonLogoImageView).setVisibilityInvisible()
                findViewById<ImageView>(R.id.witelabelLogoImageView).setVisibilityVisible()
            }
        view.findViewById<TextView>(R.id.helpLink).setOnClickListener { presenter.goToHelpView() }
        return view
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
    }

    override fun onAccountNotAdded() {

    }

    override fun onLoginSuccess() {
        // The presenter decides where the root is.
        presenter.goToRoot()
    }

    override fun onLoginFailure() {
    }

    override fun login() {
        // Always passes true as isActiveLogin.
        presenter.goToLoginScreen(true)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Running login here delays the navigation until the view is attached, rather than doing
        // it when tryLogin is called.
        if (isRestored)
            login()
    }

    override fun tryLogin() {
        isRestored = true
    }

    override fun onNewViewStateInstance() {
    }
}
