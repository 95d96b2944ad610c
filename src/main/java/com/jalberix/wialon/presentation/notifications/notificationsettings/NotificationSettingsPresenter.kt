/*
 * Presenter for the notification settings screen: it runs use cases for templates, enabling,
 * creation and access checks, and hands results to the attached view. loadData subscribes to
 * resource access updates and starts the access check, whose result goes to a separate closure
 * class. getNotificationsTemplates loads the templates and, after a successful load with a view
 * attached, subscribes to template change events. Each event re-runs the matching load, and
 * detachView cancels both subscriptions so a later attach can subscribe again.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.e
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.CanCrudNotification
import com.jalberix.wialon.domain.interactor.GetCurrentResourceMeasure
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes
import com.jalberix.wialon.domain.interactor.notifications.CreateNotification
import com.jalberix.wialon.domain.interactor.notifications.EnableNotification
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.notifications.toDomain
import com.jalberix.wialon.presentation.notifications.toNotificationTemplateModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NotificationSettingsPresenter @Inject constructor(
    private val getNotificationsTemplates: GetNotificationsTemplates,
    private val enableNotification: EnableNotification,
    private val createNotification: CreateNotification,
    internal val getGeoFences: GetGeoFences,
    private val navigator: AppNavigator,
    private val checkPushes: CheckPushes,
    private val canCrudNotification: CanCrudNotification,
    internal val getCurrentResourceMeasure: GetCurrentResourceMeasure,
    private val subscriber: EventSubscriber
) : MvpBasePresenter<NotificationSettingsContract.ContractView>(),
    NotificationSettingsContract.Presenter {

    /**
     * Holds the ids returned by subscriber.subscribe; the subscribe methods register only while
     * the field is empty, so repeated loads do not stack subscriptions.
     */
    private var subscriberTemplatesUpdate = ""
    private var subscriberAclUpdate = ""

    /**
     * Unsubscribes and clears both ids, so the guards register afresh once the view is attached
     * and data is loaded again.
     */
    override fun detachView() {
        super.detachView()
        subscriber.unsubscribe(subscriberTemplatesUpdate)
        subscriberTemplatesUpdate = ""
        subscriber.unsubscribe(subscriberAclUpdate)
        subscriberAclUpdate = ""
    }

    fun subscribeTemplatesUpdate() {
        if (subscriberTemplatesUpdate.isEmpty()) {
            // A change event reloads the templates, which calls this method again; the stored id
            // turns that call into a no-op.
            subscriberTemplatesUpdate = subscriber.subscribe(Event.NOTIFICATION_TEMPLATES_CHANGED) {
                getNotificationsTemplates()
            }
        }
    }

    fun subscribeAclUpdate() {
        if (subscriberAclUpdate.isEmpty()) {
            subscriberAclUpdate = subscriber.subscribe(Event.RESOURCE_ACCESS_UPDATE) {
                loadData()
            }
        }
    }

    override fun createNewTemplate(notificationsTemplatesItemModel: NotificationsTemplatesItemModel) {
        createNotification.params(notificationsTemplatesItemModel.toDomain())
            .execute {
                // Both branches call notificationCreated, so the view gets the same callback
                // whether creation failed or succeeded.
                it.either({
                    e("handle error")
                    ifViewAttached { view ->
                        view.notificationCreated()
                    }
                }) {
                    ifViewAttached { view ->
                        view.notificationCreated()
                    }
                }
            }
    }

    override fun setNotificationEnable(
        template: NotificationsTemplatesItemModel,
        checked: Boolean
    ) {
        // The toggle's result is handled by a closure object built around this presenter.
        enableNotification.params(template.toDomain(), checked)
            .execute(NotificationSettingsPresenterSetNotificationEnableClosure(this))
    }

    override fun showEditScreen(template: NotificationsTemplatesItemModel) {
        navigator.showNotificationEditScreen(template)
    }

    /**
     * Subscribing first makes later access changes re-run this check.
     */
    override fun loadData() {
        subscribeAclUpdate()
        canCrudNotification.execute(NotificationSettingsPresenterLoadDataClosure(this))
    }

    override fun getNotificationsTemplates() {
        getNotificationsTemplates.execute {
            it.either({
                e("handle error")
            }) {
                ifViewAttached { view ->
                    view.setNotificationTemplates(it.toNotificationTemplateModel())
                    // This subscription runs only after a successful load while a view is
                    // attached, so a failed load leaves no listener for template changes.
                    subscribeTemplatesUpdate()
                }
            }
        }
    }

    override fun checkPushes(
        currentAppName: String,
        currentAppId: String,
        currentDevice: String
    ) {
        checkPushes.params(currentAppName, currentAppId, currentDevice)
            .execute { result ->
                result
                    .either({ e -> }) {

                    }
        }
    }
}
