/*
 * Pairs a Mosby presenter interface, which adds nothing to MvpPresenter, with a view interface
 * that must implement onRestored.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class NotificationsTriggerTypeContract {

    interface Presenter : MvpPresenter<ContractView>

    interface ContractView : MvpView {
        fun onRestored()
    }
}
