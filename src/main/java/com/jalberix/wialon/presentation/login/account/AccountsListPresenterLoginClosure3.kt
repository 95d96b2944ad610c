/*
 * View action that shows login progress for an AppAccount, using its name as the label.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.domain.entities.AppAccount
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class AccountsListPresenterLoginClosure3(
    private val account: AppAccount
) : MvpBasePresenter.ViewAction<AccountsListContract.ContractView> {
    override fun run(view: AccountsListContract.ContractView) {
        // Unlike the Android Account variant, the name is used without a null check. An empty name
        // skips showProgress.
        account.name.let { username ->
            if (username.isNotEmpty()) view.showProgress(username)
        }
    }
}
