/*
 * View action that shows login progress for an Android Account, labelled with the user name.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class AccountsListPresenterLoginClosure(
    private val account: Account
) : MvpBasePresenter.ViewAction<AccountsListContract.ContractView> {
    override fun run(view: AccountsListContract.ContractView) {
        // A null or empty account name shows no progress at all.
        account.name?.let { username ->
            if (username.isNotEmpty()) view.showProgress(username)
        }
    }
}
