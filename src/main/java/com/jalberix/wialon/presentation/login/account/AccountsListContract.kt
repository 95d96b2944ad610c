/*
 * The MVP contract for the saved accounts list. The presenter loads, logs in, logs out, adds and
 * removes accounts. The view hears back with the list, progress for one account name, login or
 * logout success, removal results and licence expiry.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import com.jalberix.wialon.domain.interactor.localexpiration.LocalExpirationInfo
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface AccountsListContract {

    interface Presenter : MvpPresenter<ContractView> {
        fun getAccounts(showCurrentUser: Boolean)
        fun goToRoot()
        fun logout(isSilent: Boolean = false)
        fun loginByActiveAccountName()
        /**
         * showCurrentUser defaults to true here and in addAccount, while getAccounts makes the
         * caller pass it.
         */
        fun login(account: Account, showCurrentUser: Boolean = true)
        fun addAccount(accountName: String? = null, showCurrentUser: Boolean = true)
        fun remove(item: Account)
    }

    interface ContractView : MvpView {
        fun onAccountsListLoaded(accounts: List<Account>)
        fun login()
        fun tryLogin()
        fun showProgress(accountName: String)
        fun stopProgress()
        fun accessDenied()
        fun onLoginSuccess()
        fun onLogoutSuccess()
        fun removeSuccess(isSame: Boolean)
        /**
         * The expiry info defaults to null.
         */
        fun localExpired(localExpirationInfo: LocalExpirationInfo? = null)
        fun onAccountNotAdded()
    }
}
