/*
 * Wraps a successful enable result in NotificationEnabledAction and hands it to the presenter,
 * reached in one hop through the enable closure.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.presentation.ifViewAttached

internal class SetNotificationSuccessHandler(
    internal val outer: NotificationSettingsPresenterSetNotificationEnableClosure
) : (Triple<Boolean, Long, Long>) -> Unit {
    override fun invoke(result: Triple<Boolean, Long, Long>) {
        outer.presenter.ifViewAttached(NotificationEnabledAction(result))
    }
}
