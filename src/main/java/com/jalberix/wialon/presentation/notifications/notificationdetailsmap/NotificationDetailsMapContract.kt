/*
 * Declares the map details screen's contract: an empty presenter interface and a view whose only
 * added callback is onRestored.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetailsmap

import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface NotificationDetailsMapContract {

    interface Presenter : MvpPresenter<ContractView> {

    }

    interface ContractView : BaseMvpView {
        fun onRestored()
    }
}
