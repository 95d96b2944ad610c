/*
 * Defines the contract between the notification settings screen and its presenter under Mosby MVP.
 * The view calls the Presenter methods. The presenter sends its results back through the
 * ContractView callbacks: templates, geofences, a measure value, access outcomes and creation.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class NotificationSettingsContract {

    interface ContractView : BaseMvpView {
        fun setNotificationTemplates(notificationTemplateModel: List<NotificationsTemplatesItemModel>)
        /**
         * Reports a template's new enabled state, identifying the template by its notification id
         * together with its resource id.
         */
        fun setNotificationTemplatesEnabled(isEnabled: Boolean, notificationId: Long, resourceId: Long)
        fun accessDenied()
        fun onGeofencesLoaded(geofences: List<Geofence>)
        fun onMeasureLoaded(measure: Int)
        fun onRestored()
        fun hasAccess()
        fun notificationCreated()
    }

    /**
     * Extends Mosby's MvpPresenter, which attaches and detaches the ContractView that receives
     * these results.
     */
    interface Presenter: MvpPresenter<ContractView> {
        fun getNotificationsTemplates()
        fun setNotificationEnable(template: NotificationsTemplatesItemModel, checked: Boolean)
        fun showEditScreen(template: NotificationsTemplatesItemModel)
        fun loadData()
        fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun createNewTemplate(notificationsTemplatesItemModel: NotificationsTemplatesItemModel)
    }
}
