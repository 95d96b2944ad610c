package com.jalberix.wialon.presentation.notifications.notificationsettings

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
