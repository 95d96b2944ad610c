/*
 * Pairs an empty presenter contract with a view contract whose only added callback is onRestored,
 * used during view-state restoration.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetails

import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface NotificationDetailsContract {

    interface Presenter : MvpPresenter<ContractView> {

    }

    interface ContractView : BaseMvpView {
        fun onRestored()
    }
}
