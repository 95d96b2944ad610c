/*
 * Turns a failed geofence load into an empty list for the view, and ignores the failure itself.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.failure.Failure

internal class GeofencesFailureHandler(
    internal val outer: GeofencesResultHandler
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        // Climbs from the result handler to the load-data handler to the load-data closure to
        // reach the presenter.
        outer.outer.outer.presenter.ifViewAttached(
            EmptyGeofencesAction
        )
    }

}
