/*
 * A stateless view action that turns on the progress bar; all callers share the one object.
 */
package com.jalberix.wialon.presentation.notifications

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal object NotificationPresenterOnTabClickedClosure2 :
    MvpBasePresenter.ViewAction<NotificationContract.ContractView> {
    override fun run(view: NotificationContract.ContractView) {
        view.showProgressBar(true)
    }
}
