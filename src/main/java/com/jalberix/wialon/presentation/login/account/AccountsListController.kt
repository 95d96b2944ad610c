/*
 * Shows the device's stored accounts in a list and drives login, logout and account removal
 * through the presenter. The launch mode and the showCurrentUser flag are written into args, so
 * the Bundle constructor can rebuild the same controller after restore. Loading starts in
 * onNewViewStateInstance or onRestoreViewState, and the presenter answers through
 * onAccountsListLoaded, which fills the adapter and may start a login. Later presenter callbacks
 * toggle progress, report errors or replace the screen. Row taps and remove taps reach the
 * presenter through ItemListener.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.domain.interactor.localexpiration.LocalExpirationInfo
import com.jalberix.wialon.firebase.FirestoreLogger
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.login.CommonLoginController
import com.jalberix.wialon.presentation.login.SingleLoginController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.showOkDialog
import com.jalberix.wialon.presentation.support.showYesNoDialog
import kotlinx.android.synthetic.main.controller_accounts_list.view.*

class AccountsListController : BaseViewStateController<AccountsListContract.ContractView,
        AccountsListContract.Presenter, AccountsListState>, AccountsListContract.ContractView {

    // Bundle keys written by the first constructor and read back by the Bundle constructor.
    private val ARG_LOGIN_ACTIVE_ACCOUNT = ".arg_login_active_account"
    private val ARG_SHOW_CURRENT = ".arg_show_current"

    companion object {
        enum class StateList(val value: Int) {
            LIST(0),
            NEW_LOGIN(1),
            ACTIVE_LOGIN(2),
            SHOW_LOGOUT(3)
            ;

            companion object {
                /**
                 * Matches on value rather than position, and throws if no entry has that value.
                 */
                fun fromInt(value: Int) = values().first { it.value == value }
            }
        }
    }

    constructor(loginActiveAccount: StateList = StateList.LIST, targetController: Controller? = null,
                showCurrentUser: Boolean = true) : super() {
        this.loginActiveAccount = loginActiveAccount
        this.showCurrentUser = showCurrentUser
        // The ordinal is stored but fromInt compares against value. The round trip holds because
        // every entry's value equals its ordinal, so ACTIVE_LOGIN is stored as 2 and fromInt(2)
        // returns ACTIVE_LOGIN.
        args.putInt(ARG_LOGIN_ACTIVE_ACCOUNT, loginActiveAccount.ordinal)
        args.putBoolean(ARG_SHOW_CURRENT, showCurrentUser)
        setTargetController(targetController)
    }

    private val adapter: AccountsAdapter = AccountsAdapter()
    private var isRestored = false
    private lateinit var loginActiveAccount: StateList
    var showCurrentUser: Boolean = true

    // Restore path: expects args to hold both keys exactly as the other constructor wrote them.
    constructor(args: Bundle) : super(args) {
        loginActiveAccount = StateList.fromInt(args.get(ARG_LOGIN_ACTIVE_ACCOUNT) as Int)
        showCurrentUser = args.getBoolean(ARG_SHOW_CURRENT)
    }

    override fun createPresenter() = component.accountsListPresenter() as AccountsListContract.Presenter

    override fun createViewState() = AccountsListState()

    // Runs only for a fresh view state; a restored state reloads in onRestoreViewState instead.
    override fun onNewViewStateInstance() {
        presenter.getAccounts(showCurrentUser)
    }

    override fun onAccountsListLoaded(accounts: List<Account>) {
        // With showCurrentUser set and no accounts, the whole screen is replaced by the single
        // login flow. Otherwise the list is shown, and the automatic login() runs only when
        // showCurrentUser is true.
        if (accounts.isEmpty() && showCurrentUser) {
            showFullScreen(SingleLoginController(), false)
        } else {
            adapter.setData(accounts)
            if (showCurrentUser)
                login()
        }
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        presenter.getAccounts(showCurrentUser)
        // Marks the restore so the next onAttach retries login by the active account name.
        isRestored = true
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (isRestored) presenter.loginByActiveAccountName()
    }

    override fun login() {
        // LIST and SHOW_LOGOUT only display the list and start no login.
        when (loginActiveAccount) {
            StateList.ACTIVE_LOGIN -> presenter.loginByActiveAccountName()
            StateList.NEW_LOGIN -> presenter.addAccount()
            else -> return
        }
    }

    // Only sets the flag, so the login attempt happens on the next onAttach.
    override fun tryLogin() {
        this.isRestored = true
    }

    override fun showProgress(accountName: String) {
        // Disables the list while the presenter works on accountName, and stopProgress re-enables
        // it.
        view?.recyclerView?.isEnabled = false
        adapter.showProgress(accountName)
    }

    override fun stopProgress() {
        view?.recyclerView?.isEnabled = true
        adapter.stopProgress()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_accounts_list, container, false)

        // One ItemListener instance serves both row clicks and remove clicks.
        with(view.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AccountsListController.adapter
            val listener = ItemListener()
            this@AccountsListController.adapter.setOnItemClickListener(listener)
            this@AccountsListController.adapter.setOnItemRemoveClickListener(listener)
        }

        return view
    }

    fun signIn() {
        // The error banner is cleared only when the network is available, but the presenter call
        // below runs either way.
        ifNetworkAvailable { (activity!! as MainActivity).hideError() }
        presenter.addAccount(null, showCurrentUser)
    }

    fun logout() {
        ifNetworkAvailable { (activity!! as MainActivity).hideError() }
        presenter.logout()
    }

    override fun accessDenied() {
        (activity!! as MainActivity).showError(resources!!.getString(R.string.access_denied))
        stopProgress()
    }

    override fun onLoginSuccess() {
        stopProgress()
        presenter.goToRoot()
    }

    override fun onLogoutSuccess() {
        showFullScreen(CommonLoginController(StateList.LIST), false)
    }

    override fun removeSuccess(isSame: Boolean) {
        // Removing the same account while hosted inside LogoutController counts as a logout. Any
        // other removal just reloads the list.
        if (isSame && parentController is LogoutController) {
            onLogoutSuccess()
        } else {
            presenter.getAccounts(showCurrentUser)
        }
    }

    override fun localExpired(localExpirationInfo: LocalExpirationInfo?) {
        if (localExpirationInfo != null) {
            // Records the expiration details with the scheme-stripped main API URL before the user
            // is told.
            FirestoreLogger.createCollection(
                UrlSource.mainApiUrl.replace("http://", ""),
                localExpirationInfo,
                UrlSource.ajaxVersion,
                UrlSource.localVersion,
                false
            )
        }
        stopProgress()
        // Confirming the dialog sends the user back to the common login screen, the same as a
        // logout.
        showOkDialog(activity, activity?.getString(R.string.local_expiried), null, { onLogoutSuccess() })
    }

    override fun onAccountNotAdded() {

    }

    inner class ItemListener : OnItemClickListener<Account>, AccountViewHolder.OnItemRemoveClickListener {

        override fun onItemRemoveClick(item: Account, v: View, position: Int) {
            ifNetworkAvailable {
                // Removal needs both network availability and a yes on the confirmation dialog.
                showYesNoDialog(activity, activity?.getString(R.string.really_delete_account), null, { presenter.remove(item) })
            }
        }

        override fun onItemClick(item: Account, v: View, position: Int) {
            ifNetworkAvailable {
                (activity!! as MainActivity).hideError()
                // Passes showCurrentUser along so the presenter logs in using the same mode the
                // list was opened with.
                presenter.login(item, showCurrentUser)
            }
        }
    }
}
