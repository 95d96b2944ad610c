/*
 * Declares the MVP contract for the root screen. ContractView holds the commands the presenter
 * sends to the screen: the menu and tab selection, rating and feedback dialogs, badges, new
 * message alerts, the expiry alert and notification prompts. Presenter holds the screen's events:
 * rating choices, tab and alert clicks, push registration and the start of event updates.
 * Presenter extends Mosby's MvpPresenter typed to ContractView, so Mosby attaches a view to it and
 * detaches the view again.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface RootContract {

    interface ContractView : BaseMvpView {

        fun setMenu(items: List<NavigationMenuItemModel>)

        fun selectTab(tab: Int)

        fun showRateMeDialog()

        fun showFeedbackDialog()

        fun showNotificationsBadge()
        fun hideNotificationsBadge()

        fun showReportsBadge()
        fun hideReportsBadge()

        fun onReportReady()

        fun showSettingsBadge()
        fun hideSettingsBadge()

        fun showSingleNewMessageAlert(userMessage: UserMessage)

        fun showMultipleNewMessagesAlert(userMessage: UserMessage)

        fun showNotificationsScreen(notificationName: String?)

        fun showLocalExpiredAlert(dateOfExpiration: String)

        fun requestEnablingNotification()

        fun showSystemRateDialog()

        fun requestAvoidDuplication()
    }

    interface Presenter : MvpPresenter<ContractView> {

        fun onViewAttached()

        fun onNoThanksClicked()

        fun onNeedsWorkClicked()

        fun onNeedsWorkSubmitted(text: String)

        fun onRateClicked()

        fun onRateLaterClicked()

        /**
         * All three push methods take the same arguments in the same order: app name, app id, then
         * device.
         */
        fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String)

        fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String)

        fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String)

        fun onReportsTabClicked()

        fun onShowAllClicked(messageId: Int)

        fun onAlertMessageOkClicked(messageId: Int)

        fun showLocalExpiredAlert(message: String)

        fun startBackgroundAvailableEventsUpdate()

        fun startRegularAvailableEventsUpdate()

        fun onAnyTabClicked()
    }
}
