/*
 * Hosts the logout screen, with a toolbar titled with the user name, an add-account button and a
 * logout button. It embeds an AccountsListController in a child router. Both buttons delegate to
 * that child, which does the real sign-in or logout work. The user name and list state live in
 * args, so either constructor yields the same setup after recreation.
 */
package com.jalberix.wialon.presentation.settings.logout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.login.account.AccountsListController

class LogoutController : BaseViewStateController<LogoutContract.ContractView, LogoutContract.Presenter, LogoutViewState>,
    LogoutContract.ContractView {

    /**
     * The embedded list that both button handlers call. It is replaced in onCreateView when the
     * child router already holds an instance.
     */
    var accountsListController: AccountsListController? = null


    private val ARG_LOGIN_ACTIVE_ACCOUNT = ".arg_login_active_account"
    private val ARG_USER_NAME = ".arg_user_name"


    constructor(args: Bundle) : super(args) {
        // The state is stored as an ordinal Int and turned back into a StateList with fromInt. The
        // cast throws if the key is missing.
        val state = AccountsListController.Companion.StateList.fromInt(args.get(ARG_LOGIN_ACTIVE_ACCOUNT) as Int)
        accountsListController = AccountsListController(state, showCurrentUser = false)
    }

    /**
     * The state defaults to LIST when the caller gives none.
     */
    constructor(userName: String, loginActiveAccount: AccountsListController.Companion.StateList = AccountsListController.Companion.StateList.LIST) : super() {
        args.putInt(ARG_LOGIN_ACTIVE_ACCOUNT, loginActiveAccount.ordinal)
        args.putString(ARG_USER_NAME, userName)
        val state = AccountsListController.Companion.StateList.fromInt(args.get(ARG_LOGIN_ACTIVE_ACCOUNT) as Int)
        accountsListController = AccountsListController(state, showCurrentUser = false)
    }

    override fun createPresenter(): LogoutContract.Presenter {
        return component.logoutPresenter()
    }

    override fun createViewState(): LogoutViewState {
        return LogoutViewState()
    }

    /**
     * Left empty because no state is kept here.
     */
    override fun onNewViewStateInstance() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {

        val v = inflater.inflate(R.layout.controller_logout, container, false)

        val signIn = v.findViewById<Button>(R.id.signInButton)
        signIn.text = activity?.getString(R.string.logout)

        v.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // preparing toolbar for onClicks
        val toolbar = v.findViewById<Toolbar>(R.id.toolbar)
        val image = toolbar.findViewById<ImageView>(R.id.btn_add_account)
        image.setOnClickListener {
            onAddAccountClick()
        }

        v.findViewById<Button>(R.id.signInButton).setOnClickListener{
            onLogoutClick()
        }

        toolbar.title = args.get(ARG_USER_NAME) as String

        // With setPopsLastView(false), the child router keeps its root controller instead of
        // popping it on back.
        val childRouter = getChildRouter(v.findViewById<FrameLayout>(R.id.nestedScrollView)).setPopsLastView(false)

        // A fresh router gets the list built in the constructor. A restored router keeps its own
        // instance, and the field is repointed to it at 239 so the button clicks reach the list
        // actually on screen.
        if (!childRouter.hasRootController()) {
            childRouter.setRoot(RouterTransaction.with(accountsListController!!))
        } else {
            accountsListController = childRouter.backstack.first().controller() as AccountsListController
            childRouter.rebindIfNeeded()
        }

        return v
    }

    private fun onAddAccountClick() {
        // Safe call: the handler does nothing if no list is set.
        accountsListController?.signIn()
    }

    private fun onLogoutClick() {
        accountsListController?.logout()
    }

}
