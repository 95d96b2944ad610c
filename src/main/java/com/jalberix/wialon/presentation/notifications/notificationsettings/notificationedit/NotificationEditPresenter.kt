package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences
import com.jalberix.wialon.domain.interactor.notifications.DeleteNotification
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.notifications.toDomain
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NotificationEditPresenter @Inject constructor(private val deleteNotification: DeleteNotification,
                                                    private val updateNotification: UpdateNotification,
                                                    private val getGeoFences: GetGeoFences,
                                                    private val navigator: AppNavigator)
    : MvpBasePresenter<NotificationEditContract.ContractView>(), NotificationEditContract.Presenter {

    override fun delete(notificationsTemplatesItemModel: NotificationsTemplatesItemModel) {
        // params takes the domain form of the model and returns the object that execute runs; the
        // result then arrives in the lambda.
        deleteNotification.params(notificationsTemplatesItemModel.toDomain())
            .execute {
                // Inside ifViewAttached, it is the attached view and shadows the outer result of
                // the same name; notificationDeleted fires only if a view is attached when the
                // callback runs.
                it.either({ e("handle error") },
                          { ifViewAttached { it.notificationDeleted() } })
            }
    }

    override fun update(notificationsTemplatesItemModel: NotificationsTemplatesItemModel) {
        // Same path as delete, but through the update use case, ending in notificationUpdated.
        updateNotification.params(notificationsTemplatesItemModel.toDomain())
            .execute {
                it.either({ e("handle error") },
                          { ifViewAttached { it.notificationUpdated() } })
            }
    }

    override fun loadGeofences() {
        // No params call is made here, so the use case runs without any input from this presenter.
        getGeoFences.execute {
            // The first branch still sends an empty list, so an attached view gets
            // onGeofencesLoaded on both outcomes and never waits without an answer.
            it.either({ ifViewAttached { it.onGeofencesLoaded(emptyList()) } },
                      { geofences ->
                          ifViewAttached {
                              it.onGeofencesLoaded(geofences)
                          }
                      })
        }
    }
}
