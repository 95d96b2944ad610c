/*
 * View action that always reports denied access, checking no feature flags, unlike
 * NotificationSettingsPresenterLoadDataClosure1x2x1.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal object NotificationSettingsPresenterLoadDataClosure1x2x2 :
    MvpBasePresenter.ViewAction<NotificationSettingsContract.ContractView> {
    override fun run(view: NotificationSettingsContract.ContractView) {
        view.accessDenied()
    }
}
