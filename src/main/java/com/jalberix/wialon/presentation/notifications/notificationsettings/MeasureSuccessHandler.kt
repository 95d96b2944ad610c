/*
 * Sends a loaded measure to the view, reaching the presenter through the result handler, the
 * load-data handler and the load-data closure.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.presentation.ifViewAttached

internal class MeasureSuccessHandler(
    internal val outer: MeasureResultHandler
) : (Int) -> Unit {
    override fun invoke(measure: Int) {
        outer.outer.outer.presenter.ifViewAttached(
            MeasureLoadedAction(
                measure
            )
        )
    }
}
