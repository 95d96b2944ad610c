/*
 * Pairs a view and a presenter for geofences: the presenter has one load call, and the view can
 * receive either a list of Geofence entities or a failure signal with no details.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class TriggerTypeGeoFenceContract {
    interface ContractView : MvpView {
        fun onGeoFencesLoaded(items: List<Geofence>)
        fun onFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadGeoFences()
    }
}
