/*
 * Failure callback for the loadData access check: any failure tells the attached view that access
 * is denied, through the outer closure's presenter.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.failure.Failure

internal class NotificationSettingsPresenterLoadDataClosure1x1(
    private val loadDataClosure: NotificationSettingsPresenterLoadDataClosure
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        loadDataClosure.presenter.ifViewAttached { view -> view.accessDenied() }
    }
}
