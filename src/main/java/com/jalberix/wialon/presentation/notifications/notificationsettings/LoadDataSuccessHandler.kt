/*
 * Handles a successful load-data result by sending one of two view actions chosen by the Boolean,
 * then starting the geofence and measure requests.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.presentation.ifViewAttached

internal class LoadDataSuccessHandler(
    internal val outer: NotificationSettingsPresenterLoadDataClosure
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        when {
            value -> {
                outer.presenter.ifViewAttached(
                    NotificationSettingsPresenterLoadDataClosure1x2x1
                )
            }
            !value -> {
                outer.presenter.ifViewAttached(
                    NotificationSettingsPresenterLoadDataClosure1x2x2
                )
            }
        }
        // Both requests start whatever the Boolean was, each with a handler that keeps this as its
        // outer.
        outer.presenter.getGeoFences.execute(GeofencesResultHandler(this))

        outer.presenter.getCurrentResourceMeasure.execute(MeasureResultHandler(this))
    }
}
