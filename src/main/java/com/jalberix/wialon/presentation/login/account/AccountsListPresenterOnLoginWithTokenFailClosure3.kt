/*
 * Singleton view action that, when run against an accounts list view, tells it to stop progress.
 */
package com.jalberix.wialon.presentation.login.account

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal object AccountsListPresenterOnLoginWithTokenFailClosure3 :
    MvpBasePresenter.ViewAction<AccountsListContract.ContractView> {
    override fun run(view: AccountsListContract.ContractView) {
        view.stopProgress()
    }
}
