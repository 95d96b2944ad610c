/*
 * Empty presenter for the notification map screen; it adds nothing beyond the view attach and
 * detach of its base class.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetailsmap

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import javax.inject.Inject

class NotificationDetailsMapPresenter @Inject constructor() :
    MvpBasePresenter<NotificationDetailsMapContract.ContractView>(),
    NotificationDetailsMapContract.Presenter
