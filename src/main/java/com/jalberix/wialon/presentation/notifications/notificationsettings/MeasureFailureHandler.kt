/*
 * On a failed measure request, sends the view the default measure action instead of an error,
 * without inspecting the failure.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.failure.Failure

internal class MeasureFailureHandler(
    internal val outer: MeasureResultHandler
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        outer.outer.outer.presenter.ifViewAttached(
            MeasureDefaultAction
        )
    }

}
