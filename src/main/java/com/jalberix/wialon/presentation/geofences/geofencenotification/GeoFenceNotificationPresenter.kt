/*
 * Turns a chosen notification template into its domain form, runs the notification-creation use
 * case with it, and reports the result to whichever view is currently attached.
 */
package com.jalberix.wialon.presentation.geofences.geofencenotification

import com.jalberix.wialon.domain.interactor.notifications.CreateNotification
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.notifications.toDomain
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class GeoFenceNotificationPresenter @Inject constructor(private val navigator: AppNavigator,
                                                        private val createGeoFenceNotification: CreateNotification) :
    MvpBasePresenter<GeoFenceNotificationContract.ContractView>(),
    GeoFenceNotificationContract.Presenter {
    override fun createGeoFenceNotification(notificationsTemplatesItemModel: NotificationsTemplatesItemModel) {
        createGeoFenceNotification.params(notificationsTemplatesItemModel.toDomain())
            .execute {
                // ifViewAttached skips the callback when no view is attached, so a result that
                // arrives after the view detaches is dropped.
                it.either(
                    { ifViewAttached { view -> view.notificationNotCreated() } },
                    { ifViewAttached { view -> view.notificationCreated() } })
            }
    }
}
