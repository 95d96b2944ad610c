/*
 * Presenter for the notification details screen, built by injection with an event subscriber and
 * two navigators; its body declares nothing beyond what the Mosby base presenter supplies.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetails

import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.IntentNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import javax.inject.Inject

class NotificationDetailsPresenter
@Inject
constructor(
    private val subscriber: EventSubscriber,
    private val navigator: AppNavigator,
    private val intentNavigator: IntentNavigator
) : MvpBasePresenter<NotificationDetailsContract.ContractView>(), NotificationDetailsContract.Presenter {

}
