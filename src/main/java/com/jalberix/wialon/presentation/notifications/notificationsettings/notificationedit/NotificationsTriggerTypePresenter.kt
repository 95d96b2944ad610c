/*
 * Holds an injected AppNavigator and otherwise relies on MvpBasePresenter to attach and detach the
 * view; the controller gets this instance from its component.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NotificationsTriggerTypePresenter
@Inject constructor(private val navigator: AppNavigator) : MvpBasePresenter<NotificationsTriggerTypeContract.ContractView>(),
                                                           NotificationsTriggerTypeContract.Presenter {
}
