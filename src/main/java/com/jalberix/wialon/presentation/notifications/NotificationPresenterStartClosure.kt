/*
 * Mosby view action that turns on the progress bar of the notification view it is run against.
 */
package com.jalberix.wialon.presentation.notifications

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

object NotificationPresenterStartClosure : MvpBasePresenter.ViewAction<NotificationContract.ContractView> {

    override fun run(view: NotificationContract.ContractView) {
        view.showProgressBar(true)
    }
}
