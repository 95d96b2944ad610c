/*
 * Keeps the user's monitored units and groups in sync with the server and polls for AVL events on
 * a schedule. startListenEvents runs one AvlEventsTask at once, then schedules another on the
 * PeriodicWorker and keeps the worker's id in eventSid so the job can be cancelled later. Both
 * monitoring entry points compare the requested state with what itemLocal holds, then pass the
 * result to the private updateMonitoringGroups, which sends one batch request and applies its
 * result locally. Each task run loads AVL events, then unit states, then fires UNIT_UPDATE; its
 * internal update methods apply pieces of event data to the session, message, template and
 * geofence stores and fire matching events.
 */
package com.jalberix.wialon.data.repository.item

import android.util.Log
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.BaseReLoginRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.geofence.isEmpty
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.updater.PeriodicWorker
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.ItemStateRepository
import java.util.TimerTask

/**
 * The same stores are kept as properties here and also passed to BaseReLoginRepository; the inner
 * task reads them through the outer instance.
 */
class ItemStateDataRepository(
    private val worker: PeriodicWorker,
    internal val sessionLocal: SessionLocal,
    private val userMessagesLocal: UserMessagesLocal,
    private val sessionRemote: SessionRemote,
    internal val appSettingsLocal: AppSettingsLocal,
    internal val itemLocal: ItemLocal,
    internal val itemRemote: ItemRemote,
    private val batchRemote: BatchRemote,
    internal val eventObservable: EventObservable,
    private val geoFenceLocal: GeoFenceLocal,
    internal val geoFenceRemote: GeoFenceRemote,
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
    analyticsRepository
), ItemStateRepository {

    /**
     * Holds the interval most recently passed to startListenEvents; before any call it is the
     * 10-second default.
     */
    private var currentUpdateInterval = UPDATE_UNIT_STATES_INTERVAL_MILLIS
    /**
     * Holds the id that worker.start returned for the scheduled task; an empty string means no
     * task is scheduled.
     */
    private var eventSid = ""

    override fun startListenEvents(intervalMs: Long, unitId: Long?) {
        // The lock keeps two concurrent starts from each scheduling a task. The earlier job is
        // cancelled first, so at most one periodic task is left running.
        synchronized(this) {
            if (eventSid.isNotEmpty()) {
                worker.cancel(eventSid)
            }
            // Runs a first poll at once on the caller's thread, so data is fresh before the first
            // interval passes. run catches its own exceptions, so this call does not throw from
            // the task body.
            AvlEventsTask().run()
            currentUpdateInterval = intervalMs
            eventSid = worker.start(AvlEventsTask(), intervalMs)
        }
    }

    override fun stopListenEvents() {
        if (eventSid.isNotEmpty()) {
            worker.cancel(eventSid)
            // Clearing the id stops a later startListenEvents from cancelling a job that no longer
            // exists.
            eventSid = ""
        }
    }

    /**
     * Turns a map of group to requested visibility into add and remove sets. Example: A (units
     * 1,2) visible, B (units 2,3) hidden, and B with units 2,3 monitored locally. The units to
     * remove are {3}, because 2 is still in the visible A. The units to add are {1}, because 2 is
     * already monitored. Group A is created and group B is removed.
     */
    override fun updateMonitoringGroups(
        isHosting: Boolean,
        groupsWithVisibilityStates: Map<Group, Boolean>
    ) {
        // Units that should be added to monitoring.
        val newMonitoringUnitIds = mutableSetOf<Long>()

        // Units and groups that should be removed from monitoring.
        val removeMonitoringUnitIds = mutableSetOf<Long>()
        val removeMonitoringGroupIds = mutableListOf<Long>()

        val monitoringGroupIds = mutableListOf<Long>()
        // Collects every visible group, including ones already monitored. It is sent as the full
        // mapping and then saved to sessionLocal.
        val monitoringGroupIdsWithUnits = hashMapOf<Long, List<Long>>()

        // Currently monitored groups and units, taken from local storage.
        val monitoredGroups = itemLocal.getGroupedUnits(isHosting).entries.associate { (groupData, units) ->
            groupData.toDomain(sessionLocal.sid) to units.toAppUnitList(
                sessionLocal.sid,
                sessionLocal.measureUser,
                sessionLocal.serverTimeWithZone,
                sessionLocal.isShowDirection,
                sessionLocal.isParametersAvailable
            )
        }
        val monitoredGroupIds = mutableSetOf<Long>()
        val monitoredUnitIds = mutableSetOf<Long>()
        monitoredGroups.forEach { (group, units) ->
            monitoredGroupIds.add(group.id)
            units.forEach { unit ->
                monitoredUnitIds.add(unit.id)
            }
        }

        // Groups with their requested visibility states.
        val previouslyMonitoredAllUnits = mutableSetOf<Long>()
        val availableAllUnits = mutableSetOf<Long>()
        groupsWithVisibilityStates.forEach { (group, visIsOn) ->
            val groupId = group.id
            val units = group.unitIds
            val isMonitoredLocally = monitoredGroupIds.contains(groupId)
            if (visIsOn) {
                availableAllUnits.addAll(units)
                monitoringGroupIdsWithUnits[groupId] = group.unitIds
                if (!isMonitoredLocally) {
                    monitoringGroupIds.add(groupId)
                }
            } else {
                previouslyMonitoredAllUnits.addAll(units)
                if (isMonitoredLocally) {
                    removeMonitoringGroupIds.add(groupId)
                }
            }
        }

        removeMonitoringUnitIds.addAll(
            previouslyMonitoredAllUnits.filter {
                it in monitoredUnitIds && it !in availableAllUnits
            }
        )
        newMonitoringUnitIds.addAll(
            availableAllUnits.filter {
                it !in monitoredUnitIds
            }
        )

        updateMonitoringGroups(
            newMonitoringUnitIds = newMonitoringUnitIds,
            removeMonitoringUnitIds = removeMonitoringUnitIds,
            newMonitoringGroupIds = monitoringGroupIds,
            removeMonitoringGroupIds = removeMonitoringGroupIds,
            groupIdsWithUnits = monitoringGroupIdsWithUnits,
            isHosting = isHosting
        )
        // Saved only after the batch call returns; if that call throws, the saved monitoring ids
        // stay as they were.
        sessionLocal.updateMonitoringIds(monitoringGroupIdsWithUnits, isHosting)
    }

    /**
     * Loads every group from the server and marks it true when its id is among the saved
     * monitoring ids. This is the map shape that updateMonitoringGroups(isHosting, ...) accepts.
     */
    internal fun getAllGroupsWithVisibility(isHosting: Boolean): Map<Group, Boolean> {
        val monitoredGroupIds = sessionLocal.getMonitoringGroupsIds(isHosting)
        val allGroups = itemRemote.loadAllGroups(sessionLocal.sid).toGroupList(sessionLocal.sid)
        return allGroups.associateWith { monitoredGroupIds.contains(it.id) }
    }

    /**
     * Takes the wanted groupId-to-unitIds map directly instead of visibility flags, and passes
     * that map through unchanged as the full group mapping.
     */
    internal fun updateMonitoringGroupsHosting(
        monitoringGroups: Map<Long, List<Long>>,
        isHosting: Boolean
    ) {
        val allCurrentData = itemLocal.getGroupedUnits(isHosting)
        val allCurrentSelectedData = mutableMapOf<GroupData, List<UnitData>>()
        allCurrentSelectedData.putAll(allCurrentData)

        val currentSelectedGroupsIds = mutableSetOf<Long>()
        val currentSelectedUnitsIds = mutableSetOf<Long>()
        monitoringGroups.forEach { (groupId, unitIds) ->
            currentSelectedGroupsIds.add(groupId)
            unitIds.forEach {
                currentSelectedUnitsIds.add(it)
            }
        }

        val newMonitoringUnitIds = mutableSetOf<Long>()
        val unitsIdsToRemoveFromMonitoring = mutableSetOf<Long>()
        val groupsToCreate = mutableListOf<Long>()
        val groupsToRemove = mutableListOf<Long>()

        // define old and new groups, and groups to remove
        allCurrentData.forEach { (groupData, unitsData) ->
            val id = groupData.id
            val unitIds = groupData.unitIds
            if (!currentSelectedGroupsIds.contains(id)) {
                groupsToRemove.add(id)
                unitsIdsToRemoveFromMonitoring.addAll(unitIds)
                allCurrentSelectedData.remove(groupData)
            } else {
                val toRemove = mutableListOf<UnitData>()
                toRemove.addAll(unitsData)
                unitIds.forEach { unitId ->
                    if (!currentSelectedUnitsIds.contains(unitId)) {
                        unitsIdsToRemoveFromMonitoring.add(unitId)
                    }
                }
            }
        }

        // define units ids for create monitoring and groups ids to create
        monitoringGroups.forEach { (groupId, unitIds) ->
            val group = allCurrentData.keys.firstOrNull {
                it.id == groupId
            }
            // A requested group not held locally is created, and all of its units are added to
            // monitoring.
            if (group == null) {
                newMonitoringUnitIds.addAll(unitIds)
                groupsToCreate.add(groupId)
            } else {
                unitIds.forEach { unitId ->
                    allCurrentData.forEach { (_, unitsData) ->
                        if (unitsData.firstOrNull {
                            it.id == unitId
                        } == null) {
                            newMonitoringUnitIds.add(unitId)
                        }
                    }
                }
            }
        }

        updateMonitoringGroups(
            newMonitoringUnitIds = newMonitoringUnitIds,
            removeMonitoringUnitIds = unitsIdsToRemoveFromMonitoring,
            newMonitoringGroupIds = groupsToCreate,
            removeMonitoringGroupIds = groupsToRemove,
            groupIdsWithUnits = monitoringGroups,
            isHosting = isHosting
        )
    }

    /**
     * Shared by both entry points. The remote batch runs first, so if it throws, itemLocal is left
     * unchanged. On success the removed groups and units are deleted locally and the returned
     * items are inserted.
     */
    private fun updateMonitoringGroups(
        newMonitoringUnitIds: Set<Long>,
        removeMonitoringUnitIds: Set<Long>,
        newMonitoringGroupIds: List<Long>,
        removeMonitoringGroupIds: List<Long>,
        groupIdsWithUnits: Map<Long, List<Long>>,
        isHosting: Boolean
    ) {

        val userId = sessionLocal.userId

        val itemsByTypes = batchRemote.updateMonitoringGroups(
            userId,
            newMonitoringUnitIds.toList(),
            removeMonitoringUnitIds.toList(),
            newMonitoringGroupIds,
            removeMonitoringGroupIds,
            groupIdsWithUnits,
            isHosting,
            sessionLocal.sid
        )
        itemLocal.removeGroups(removeMonitoringGroupIds, removeMonitoringUnitIds.toList())
        itemLocal.insertMonitoringItems(itemsByTypes)
    }

    /**
     * Created anew for each startListenEvents call. repository gives holders of the task a
     * reference to the outer repository.
     */
    inner class AvlEventsTask() : TimerTask() {
        val repository get() = this@ItemStateDataRepository

        @Synchronized
        override fun run() {
            try {
                // With a blank sid the whole run is skipped. Any exception is logged and never
                // escapes run.
                if (sessionLocal.sid.isNotBlank()) {
                    loadAvlEvents()
                    loadUnitStates()
                    // Fired only when both loads finished without throwing.
                    eventObservable.notify(Event.UNIT_UPDATE)
                }
            } catch (ex: Exception) {
                Log.e("avl_event:", ex.message ?: "unknown exception")
            }
        }

        private fun loadAvlEvents() {
            // Passes the session token and a closure wrapping this task to withTryReloginUpdate.
            withTryReloginUpdate(sessionLocal.token, ItemStateDataRepositoryAvlEventsTaskLoadAvlEventsClosure(this))
        }

        private fun loadUnitStates() {
            val lang = sessionLocal.getlang()
            val measureUnit = sessionLocal.measureUser
            val sessionId = sessionLocal.sid
            val checkUpdates = itemRemote.loadCheckUpdates(lang, measureUnit, sessionId)
            // An empty unitsState leaves the local unit states as they are.
            if (checkUpdates.unitsState.isNotEmpty()) {
                itemLocal.updateUnitsStates(checkUpdates.unitsState)
            }
        }

        /**
         * Acts only when the map has an entry for the session's resourceId that differs from the
         * current level. Example: resourceId 7, current level 3. The map {7:3} changes nothing,
         * while {7:5} stores the whole map and fires RESOURCE_ACCESS_UPDATE.
         */
        internal fun updateResourceAccessLevel(userAccessLevel: Map<Long, Long>?) {
            if (userAccessLevel == null || userAccessLevel.isEmpty()) {
                return
            }
            if (!userAccessLevel.containsKey(sessionLocal.resourceId)) {
                return
            }
            val newAccessLevel = userAccessLevel[sessionLocal.resourceId]
            if (newAccessLevel != sessionLocal.userAccessLevel) {
                sessionLocal.setResourceAccess(userAccessLevel)
                eventObservable.notify(Event.RESOURCE_ACCESS_UPDATE)
            }
        }

        /**
         * Apps whose id is null are skipped.
         */
        internal fun removeMobileApp(mobileApps: List<MobileAppData>) =
            mobileApps.forEach { mobileApp ->
                if (mobileApp.id != null) {
                    sessionLocal.removeMobileApp(mobileApp)
                }
            }

        /**
         * Entries with contents are stamped with userId and inserted. Entries with null contents
         * count as removals and must carry an id, or the !! throws NullPointerException.
         */
        internal fun updateMessages(
            userNotifications: List<UserNotificationModel>?,
            userId: Long
        ) {
            if (userNotifications != null && userNotifications.isNotEmpty()) {
                val updatedMessages = userNotifications.filter { it.messageContents != null }
                val removedMessages = userNotifications.filter { it.messageContents == null }
                updatedMessages.forEach { it.userId = userId }
                userMessagesLocal.insertUserMessages(updatedMessages)
                // Fires for any non-empty input, even when every entry is a removal and nothing
                // was inserted.
                eventObservable.notify(Event.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS)
                removedMessages.forEach {
                    userMessagesLocal.removeMessage(it.id!!, userId)
                    // Fires once for each removed message, not once per call.
                    eventObservable.notify(Event.CMS_MESSAGES_REMOVED)
                }
            }
        }

        /**
         * A null list means no change. A template with an empty name marks a deletion. A named
         * template first drops any matching current entry, then is re-fetched with its bindings
         * and appended. Example: given ["", "Trips"], the first entry's match is removed and
         * "Trips" is replaced by the fetched version.
         */
        internal fun updateReportTemplates(reportTemplates: List<ReportTemplateData>?) {
            if (reportTemplates == null) {
                return
            }
            val currentReportTemplates = sessionLocal.reportTemplates?.toMutableList()
                ?: mutableListOf()

            val reportTemplatesToRemove = reportTemplates.filter { it.name.isEmpty() }
            reportTemplatesToRemove.forEach {
                currentReportTemplates.removeAll(ItemStateDataRepositoryAvlEventsTaskUpdateReportTemplatesClosure1x2x1(it))
            }

            val reportTemplatesToCreate = reportTemplates.filter { it.name.isNotEmpty() }
            reportTemplatesToCreate.forEach { newTemplate ->
                currentReportTemplates.removeAll(ItemStateDataRepositoryAvlEventsTaskUpdateReportTemplatesClosure1x4x1x1(newTemplate))
            }

            val templatesWithBindings =
                batchRemote.getReportTemplatesWithBindings(reportTemplatesToCreate, sessionLocal.sid)
            currentReportTemplates.addAll(templatesWithBindings)

            sessionLocal.reportTemplates = currentReportTemplates

            // Fires even for an empty, non-null list, which leaves the stored templates as they
            // were.
            eventObservable.notify(Event.REPORT_TEMPLATES_UPDATE)
        }

        internal fun updateNotificationTemplates(notifications: List<NotificationData>?) {
            if (notifications == null) {
                return
            }
            // Replaces the stored notification templates as a whole.
            sessionLocal.setNotificationTemplates(notifications)
            eventObservable.notify(Event.NOTIFICATION_TEMPLATES_CHANGED)
        }

        /**
         * Geofences that test as empty are deleted by geoFenceId and resourceId, and the rest are
         * stored as updates. With a null or empty list, or nothing to change, the method returns
         * before the remote layer refresh and the event.
         */
        internal fun updateGeoFences(geoFences: List<GeoFenceData>?) {

            val geoFencesToDelete = geoFences?.filter { geoFence ->
                geoFence.isEmpty()
            }
            geoFencesToDelete?.forEach { geoFence ->
                geoFenceLocal.removeGeoFence(geoFence.geoFenceId, geoFence.resourceId)
            }

            val geoFencesToUpdate = geoFences?.filterNot { geoFence ->
                geoFence.isEmpty()
            }
            if (!geoFencesToUpdate.isNullOrEmpty()) {
                geoFenceLocal.updateGeoFences(geoFencesToUpdate)
            }

            if (geoFencesToUpdate.isNullOrEmpty() && geoFencesToDelete.isNullOrEmpty()) {
                return
            }
            geoFenceRemote.updateGeofencesLayers(
                sessionLocal.resourceId,
                sessionLocal.mapZones,
                sessionLocal.zonesFlag,
                sessionLocal.sid
            )
            eventObservable.notify(Event.GEOFENCES_UPDATED)
        }
    }

    companion object {
        /**
         * Default polling interval of 10,000 ms, which is 10 seconds.
         */
        private const val UPDATE_UNIT_STATES_INTERVAL_MILLIS = 10000L
    }
}
