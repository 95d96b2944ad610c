/*
 * Defines both sides of the notification-edit screen for Mosby MVP. The presenter loads geofences
 * and updates or deletes a notification template. It reports back through the view callbacks for
 * loaded geofences, a finished update, a deletion and a restore.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

object NotificationEditContract {

    interface ContractView : BaseMvpView {

        fun onGeofencesLoaded(geofences: List<Geofence>)

        fun notificationUpdated()

        fun notificationDeleted()

        fun onRestored()
    }

    interface Presenter : MvpPresenter<ContractView> {

        fun loadGeofences()

        fun update(notification: NotificationsTemplatesItemModel)

        fun delete(notification: NotificationsTemplatesItemModel)
    }
}
