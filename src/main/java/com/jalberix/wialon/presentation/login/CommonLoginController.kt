/*
 * Hosts a login screen that embeds an accounts list in a child router and passes the sign-in
 * button press on to that list. The initial list mode is written into the controller args as an
 * ordinal in the constructor. It is read back only when the child router has no root yet. When the
 * view is rebuilt, the existing child is taken from the backstack instead of being created again,
 * so accountsListController keeps pointing at the live child.
 */
package com.jalberix.wialon.presentation.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.login.account.AccountsListController

class CommonLoginController(
    loginActiveAccount: AccountsListController.Companion.StateList =
        AccountsListController.Companion.StateList.LIST
) : BaseViewStateController<CommonLoginContract.ContractView, CommonLoginContract.Presenter,
        CommonLoginViewState>(), CommonLoginContract.ContractView {

    /**
     * Null until onCreateView runs; onSignInButtonClick relies on it being set.
     */
    var accountsListController: AccountsListController? = null

    companion object {
        private const val ARG_LOGIN_ACTIVE_ACCOUNT = ".arg_login_active_account"
    }

    override fun createPresenter(): CommonLoginPresenter = component.commonLoginPresenter()

    override fun createViewState(): CommonLoginViewState = CommonLoginViewState()

    override fun onNewViewStateInstance() {}

    init {
        // Stored as the enum's ordinal because args holds plain values; fromInt is given this same
        // ordinal in onCreateView.
        args.putInt(ARG_LOGIN_ACTIVE_ACCOUNT, loginActiveAccount.ordinal)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_common_login, container, false)
        view.findViewById<Button>(R.id.signInButton).setOnClickListener {
            // The press only reaches onSignInButtonClick through ifNetworkAvailable.
            ifNetworkAvailable { onSignInButtonClick() }
        }
        val childRouter = getChildRouter(view.findViewById<FrameLayout>(R.id.nestedScrollView))
        // A root is set only on the first build of the view, so the stored mode is applied once.
        if (!childRouter.hasRootController()) {
            val activeAccountPosition = args.get(ARG_LOGIN_ACTIVE_ACCOUNT) as Int
            val type = AccountsListController.Companion.StateList.fromInt(activeAccountPosition)
            accountsListController = AccountsListController(type)
            childRouter.setRoot(RouterTransaction.with(accountsListController!!))
        } else {
            // The child router already holds the list, so its first backstack entry is reused;
            // rebindIfNeeded attaches it to the new container view.
            accountsListController = childRouter.backstack.first().controller() as AccountsListController
            childRouter.rebindIfNeeded()
        }
        return view
    }

    internal fun onSignInButtonClick() {
        // Does nothing if the child list has not been created yet.
        accountsListController?.signIn()
    }
}
