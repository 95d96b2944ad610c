/*
 * Carries a loaded geofence list to the view unchanged, and the success handler builds one action
 * for each successful result.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.presentation.notifications.notificationsettings.NotificationSettingsContract.ContractView
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class GeofencesLoadedAction(
    internal val geofences: List<Geofence>
) :
    MvpBasePresenter.ViewAction<ContractView> {
    override fun run(view: ContractView) {
        view.onGeofencesLoaded(geofences)
    }
}
