/*
 * Defines the view and presenter pair for creating a geofence notification. The presenter receives
 * one notification model and reports the outcome through the view's created or not-created
 * callbacks.
 */
package com.jalberix.wialon.presentation.geofences.geofencenotification

import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class GeoFenceNotificationContract {

    interface ContractView : MvpView {
        fun notificationCreated()
        fun notificationNotCreated()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun createGeoFenceNotification(notification: NotificationsTemplatesItemModel)
    }
}
