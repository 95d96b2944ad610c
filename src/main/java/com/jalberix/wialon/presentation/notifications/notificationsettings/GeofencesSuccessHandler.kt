/*
 * Wraps a loaded geofence list in an action and hands it to the presenter's ifViewAttached,
 * reaching the presenter through three outer links.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.entities.geofences.Geofence

internal class GeofencesSuccessHandler(
    internal val outer: GeofencesResultHandler
) : (List<Geofence>) -> Unit {
    override fun invoke(geofences: List<Geofence>) {
        outer.outer.outer.presenter.ifViewAttached(
            GeofencesLoadedAction(
                geofences
            )
        )
    }
}
