/*
 * Gives the view a measure of 1, the value used when loading the current resource measure fails.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.presentation.notifications.notificationsettings.NotificationSettingsContract.ContractView
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal object MeasureDefaultAction :
    MvpBasePresenter.ViewAction<ContractView> {
    override fun run(view: ContractView) {
        view.onMeasureLoaded(1)
    }
}
