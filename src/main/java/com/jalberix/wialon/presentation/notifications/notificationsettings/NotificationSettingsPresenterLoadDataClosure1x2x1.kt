/*
 * View action that picks denied or granted access from two feature flags.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.data.Features
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal object NotificationSettingsPresenterLoadDataClosure1x2x1 :
    MvpBasePresenter.ViewAction<NotificationSettingsContract.ContractView> {
    override fun run(view: NotificationSettingsContract.ContractView) {
        // Access is denied only when isShowNotifications is false and isPushAvailable is true;
        // every other combination grants access.
        if (!Features.isShowNotifications() && Features.isPushAvailable()) {
            view.accessDenied()
        } else {
            view.hasAccess()
        }
    }
}
