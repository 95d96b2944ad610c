/*
 * Runs multi-step server operations that touch several stores: after login it loads monitoring
 * data and adjusts notification templates, and it applies unit and group monitoring edits. Each
 * operation runs inside withTry from BaseReLoginRepository. It first calls the remote side with
 * the session id, then mirrors the result into ItemLocal and publishes UNIT_UPDATE so observers
 * reload. The constructor passes most dependencies straight to the base class and keeps as fields
 * only those the methods here use.
 */
package com.jalberix.wialon.data.repository.batch

import com.jalberix.wialon.data.repository.BaseReLoginRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.BatchRepository

class BatchDataRepository(
    private val batchRemote: BatchRemote,
    private val itemLocal: ItemLocal,
    private val appSettingsLocal: AppSettingsLocal,
    itemRemote: ItemRemote,
    private val sessionLocal: SessionLocal,
    userMessagesLocal: UserMessagesLocal,
    sessionRemote: SessionRemote,
    geoFenceLocal: GeoFenceLocal,
    private val notificationRemote: NotificationRemote,
    private val eventObservable: EventObservable,
    analyticsRepository: AnalyticsRepository
) : BaseReLoginRepository(
    sessionLocal,
    sessionRemote,
    appSettingsLocal,
    itemRemote,
    itemLocal,
    userMessagesLocal,
    geoFenceLocal,
    batchRemote,
    eventObservable,
    analyticsRepository,
), BatchRepository {

    override fun doPostLoginInitialization(userId: Long, sid: String) {
        withTry {
            // The set of units to load depends on both the hosting mode and the units-monitoring
            // setting, read at call time.
            val unitsMonitoringMode = appSettingsLocal.isUnitsMonitoringMode()
            val monitoringUnitIds =
                sessionLocal.getMonitoringUnitIds(sessionLocal.isHostingMonitoringMode(), unitsMonitoringMode)

            val dataToUpdate = postLoginInitialization(sid, monitoringUnitIds)
            val notifications = mutableListOf<NotificationData>()
            // Notifications from every resource in the response are flattened into one list; a
            // resource whose notifications are null adds nothing.
            dataToUpdate.resourceData.forEach {
                it.notifications?.let { notif -> notifications.addAll(notif) }
            }
            // Only notifications whose actions text contains "mobile_apps" are passed on, so a
            // login with none of them makes the helper return at once.
            updateNotificationStoreMsgFlags(sessionLocal.getResourceId(), notifications.filter { it.actions.toString().contains("mobile_apps") }, sid)
        }
    }

    // Enables the "store_msg" flag on mobile app notifications that don't have it yet
    private fun updateNotificationStoreMsgFlags(resourceId: Long, notifications: List<NotificationData>, sid: String) {
        if (notifications.isEmpty()) return
        val ids = notifications.filter { it.actions.toString().contains("mobile_apps") }.map { it.id }

        // Template details for all ids are fetched in a single remote call.
        notificationRemote.getNotificationTemplateDetails(resourceId, ids, sid).forEach {
            // The check is a substring test on the string form of the actions, so any action text
            // that mentions store_msg counts as already set.
            val s = it.actions.toString()
            if (!s.contains("store_msg")) {
                // Only templates that lack the flag get merged actions and an update call, so
                // running this again after a successful pass sends no further updates for them.
                it.actions = notificationRemote.mergeActionUpdatedParams(it.actions, sessionLocal.getUserId())
                notificationRemote.updateStoreMsgFlags(sessionLocal.getResourceId(), sessionLocal.getUserId(), it, sid)
            }
        }
    }

    override fun updateMonitoringGroups(
        itemId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        addGroups: List<Long>,
        removeGroups: List<Long>,
        monitoringGroups: Map<Long, List<Long>>,
        isHosting: Boolean,
        sid: String
    ) {
        withTry {
            val monitoringItems = batchRemote.updateMonitoringGroups(
                itemId,
                addUnits,
                removeUnits,
                addGroups,
                removeGroups,
                monitoringGroups,
                isHosting,
                sid
            )
            // Local removal runs only after the remote call returns, so an exception from the
            // server leaves the local store untouched; removals come before the insert, so items
            // the server returns are written after, not before, the deletion.
            itemLocal.removeGroups(removeGroups, removeUnits)
            itemLocal.insertMonitoringItems(monitoringItems)
            // Notified last, after both local writes, so observers read the updated store.
            eventObservable.notify(Event.UNIT_UPDATE)
        }
    }

    override fun updateMonitoringUnits(
        itemId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        monitoringUnits: List<Long>,
        isHosting: Boolean,
        sid: String
    ) {
        withTry {
            val monitoringItems =
                batchRemote.updateMonitoringUnits(itemId, addUnits, removeUnits, monitoringUnits, isHosting, sid)
            // Same remote-then-local order as updateMonitoringGroups, but only unit removals are
            // applied.
            itemLocal.removeUnits(removeUnits)
            itemLocal.insertMonitoringItems(monitoringItems)
            eventObservable.notify(Event.UNIT_UPDATE)
        }
    }
}
