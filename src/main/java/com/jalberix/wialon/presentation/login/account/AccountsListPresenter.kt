/*
 * Presenter for the account list that turns each view request into a use-case call, passing a
 * callback object that holds this presenter and the call's arguments. The login path starts at
 * login(Account, Boolean), which asks for the account's token and then continues in the internal
 * login(token, AppAccount). An empty token sends the flow to addAccount. A successful add
 * refreshes the list and calls login again, so adding and logging in form a cycle. Use cases and
 * flows that callback classes reach through the presenter, such as addAccount, getAccounts and
 * login, are internal.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import com.jalberix.wialon.data.mapper.toData
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.IsFirstStart
import com.jalberix.wialon.domain.interactor.PostInitialization
import com.jalberix.wialon.domain.interactor.auth.AddAccount
import com.jalberix.wialon.domain.interactor.auth.GetAccountToken
import com.jalberix.wialon.domain.interactor.auth.GetAccounts
import com.jalberix.wialon.domain.interactor.auth.GetActiveAccount
import com.jalberix.wialon.domain.interactor.auth.Login
import com.jalberix.wialon.domain.interactor.auth.Logout
import com.jalberix.wialon.domain.interactor.auth.RemoveAccount
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount
import com.jalberix.wialon.domain.interactor.localexpiration.GetLocalExpirationInfo
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

@ActivityContext
class AccountsListPresenter @Inject constructor(
    private val postInitialization: PostInitialization,
    internal val getAccounts: GetAccounts,
    internal val addAccount: AddAccount,
    private val login: Login,
    private val getActiveAccount: GetActiveAccount,
    internal val removeAccount: RemoveAccount,
    private val getAccountToken: GetAccountToken,
    private val setActiveAccount: SetActiveAccount,
    internal var logout: Logout,
    private var isFirstStart: IsFirstStart,
    internal var navigator: AppNavigator,
    private var getLocalExpirationInfo: GetLocalExpirationInfo,
    internal var analyticsPostEvent: AnalyticsPostEvent
) : MvpBasePresenter<AccountsListContract.ContractView>(),
    AccountsListContract.Presenter {

    /**
     * showCurrentUser is passed to the use case as its parameter, and the callback receives the
     * result.
     */
    override fun getAccounts(showCurrentUser: Boolean) {
        getAccounts.param(showCurrentUser).execute(AccountsListPresenterGetAccountsClosure(this))
    }

    override fun goToRoot() {
        isFirstStart.execute(AccountsListPresenterGoToRootClosure(this))
    }

    override fun logout(isSilent: Boolean) {
        // The use-case flag is the inverse of isSilent: isSilent = true passes false. The callback
        // still gets the original isSilent.
        logout.params(!isSilent).execute(AccountsListPresenterLogoutClosure(this, isSilent))
    }

    override fun loginByActiveAccountName() {
        getActiveAccount.execute(AccountsListPresenterLoginByActiveAccountNameClosure(this))
    }

    override fun login(account: Account, showCurrentUser: Boolean) {
        // The view is updated before the token request starts, so it reflects the login even while
        // the token lookup is pending.
        ifViewAttached(AccountsListPresenterLoginClosure(account))
        // The token is looked up by the domain account's name, not by the Android Account object
        // itself.
        getAccountToken.params(account.toDomain().name)
            .execute(AccountsListPresenterLoginClosure2(this, account, showCurrentUser))
    }

    /**
     * The second half of the login flow, reached with a token that has already been fetched.
     * showCurrentUser defaults to true when a caller omits it.
     */
    internal fun login(
        token: String,
        account: AppAccount,
        showCurrentUser: Boolean = true
    ) {
        ifViewAttached(AccountsListPresenterLoginClosure3(account))

        // An empty token is not sent to the login use case; the account goes through the
        // add-account flow under the same name instead.
        if (token.isEmpty()) {
            addAccount(account.name, showCurrentUser)
        } else {
            login.params(token, true).execute(AccountsListPresenterLoginClosure4(this, account))
        }
    }

    override fun addAccount(accountName: String?, showCurrentUser: Boolean) {
        // Only in this branch is the account added at once; otherwise the active account is looked
        // up first.
        if (showCurrentUser) {
            addAccount.params(accountName)
                .execute {
                    // Left is the failure, right is the added account.
                    it.either(
                        {
                            ifViewAttached { view ->
                                view.onAccountNotAdded()
                                view.stopProgress()
                            }
                        },
                        {
                            // The list is refreshed before login starts. Login takes the mapped
                            // account back through the token lookup in login(Account, Boolean).
                            getAccounts(showCurrentUser)
                            login(it.toData(), showCurrentUser)
                        }
                    )
                }
        } else {
            // The callback keeps the name and flag. Its failure handler
            // AccountsListPresenterAddAccountClosure2x1 repeats the add-and-login steps of the
            // branch above.
            getActiveAccount.execute(
                AccountsListPresenterAddAccountClosure2(this, accountName, showCurrentUser)
            )
        }
    }

    override fun remove(item: Account) {
        // Removal starts by looking up the active account, and the callback gets the item to
        // remove.
        getActiveAccount.execute(AccountsListPresenterRemoveClosure(this, item))
    }

    internal fun updateActiveAccount(account: AppAccount) {
        setActiveAccount.params(account).execute(AccountsListPresenterUpdateActiveAccountClosure(this))
    }

    internal fun onLoginWithTokenFail(failure: Failure, accountName: String) {
        e("Error occurred with login by token")
        // An invalid token restarts the add-account flow for the same name, but only while a view
        // is attached. Access-denied and all other failures each go to their own view callback
        // object.
        when (failure) {
            is Failure.InvalidTokenFailure ->
                ifViewAttached { addAccount(accountName) }
            is Failure.AccessDeniedFailure -> ifViewAttached(AccountsListPresenterOnLoginWithTokenFailClosure2)
            else -> ifViewAttached(AccountsListPresenterOnLoginWithTokenFailClosure3)
        }
    }

    internal fun localExpired() {
        getLocalExpirationInfo.execute(AccountsListPresenterLocalExpiredClosure(this))
    }

    internal fun doPostInitialization() {
        postInitialization.execute(AccountsListPresenterDoPostInitializationClosure(this))
    }
}
