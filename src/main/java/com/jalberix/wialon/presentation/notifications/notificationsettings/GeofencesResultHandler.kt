/*
 * Routes the geofence request's result, sending a Failure to the failure handler and a list to the
 * success handler.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.geofences.Geofence

internal class GeofencesResultHandler(
    internal val outer: LoadDataSuccessHandler
) : (Either<Failure, List<Geofence>>) -> Unit {
    override fun invoke(result: Either<Failure, List<Geofence>>) {
        // Each handler gets this instance so it can reach the presenter through outer.
        result.either(
            GeofencesFailureHandler(this),
            GeofencesSuccessHandler(this)
        )
    }
}
