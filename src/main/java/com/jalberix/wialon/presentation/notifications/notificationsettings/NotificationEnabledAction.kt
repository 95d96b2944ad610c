/*
 * Unpacks the enable request's Triple into setNotificationTemplatesEnabled, passing first, second
 * and third in that order, so the two Long values must stay in place.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.presentation.notifications.notificationsettings.NotificationSettingsContract.ContractView
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class NotificationEnabledAction(internal val result: Triple<Boolean, Long, Long>) :
    MvpBasePresenter.ViewAction<ContractView> {
    override fun run(view: ContractView) {
        view.setNotificationTemplatesEnabled(
            result.first,
            result.second,
            result.third
        )
    }

}
