/*
 * Stateless singleton view action that reports a finished logout by calling onLogoutSuccess,
 * shared by every caller.
 */
package com.jalberix.wialon.presentation.login.account

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal object AccountsListPresenterLogoutClosure1x2x1 : MvpBasePresenter.ViewAction<AccountsListContract.ContractView> {
    override fun run(view: AccountsListContract.ContractView) {
        view.onLogoutSuccess()
    }
}
