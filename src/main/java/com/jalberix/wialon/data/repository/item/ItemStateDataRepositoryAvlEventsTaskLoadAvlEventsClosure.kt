/*
 * Invoked with a string argument it never reads, the closure fetches one batch of AVL events for
 * every session id and applies it to local storage through the task's repository. It first reads
 * the monitoring modes, then loads the events, records the server time, applies unit changes and
 * unit and group deletions, refreshes monitoring groups, passes resource data to the task's
 * helpers, and handles user data last. The session store both feeds the requests (sid, resource
 * id, zones) and receives the results (server time, user fields). Listeners are told about zone,
 * unit and user changes through the event observable.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.event.Event

/**
 * Loads AVL events for the current session and applies them to the local state.
 */
internal class ItemStateDataRepositoryAvlEventsTaskLoadAvlEventsClosure(private val task: ItemStateDataRepository.AvlEventsTask) : (String) -> Unit {

    override fun invoke(it: String) {

        val unitsMonitoring = task.repository.appSettingsLocal.isUnitsMonitoringMode()
        val hostingMonitoring = task.repository.sessionLocal.isHostingMonitoringMode()
        // Which session ids are sent depends on the units monitoring mode read just above.
        val sessionsMap = task.repository.sessionLocal.getAllSessionIds(unitsMonitoring)

        val allItemsEvents = task.repository.itemRemote.loadAvlEvents(sessionsMap, task.repository.sessionLocal.getSid())

        // The server time is stored from every response, even one with no unit, group, resource or
        // user changes.
        task.repository.sessionLocal.setServerTime(allItemsEvents.serverTime)

        if (allItemsEvents.units.isNotEmpty()) {
            task.repository.itemLocal.updateUnitsFields(allItemsEvents.units)
        }

        // An empty list is passed as the items to add, so this call only removes the deleted
        // units; the group call below works the same way.
        if (!allItemsEvents.deletedUnits.isNullOrEmpty()) {
            task.repository.itemLocal.updateSessionUnits(emptyList(), allItemsEvents.deletedUnits)
        }

        if (!allItemsEvents.deletedGroups.isNullOrEmpty()) {
            task.repository.itemLocal.updateSessionGroups(emptyList(), allItemsEvents.deletedGroups)
        }

        // The updated groups' contents are never used: any update at all triggers a rebuild from
        // all groups, and this is skipped in hosting monitoring mode.
        if (!allItemsEvents.updatedGroups.isNullOrEmpty() && !task.repository.sessionLocal.isHostingMonitoringMode()) {
            task.repository.updateMonitoringGroups(false, task.repository.getAllGroupsWithVisibility(false))
        }

        allItemsEvents.resource?.let {
            task.updateNotificationTemplates(it.notifications)
            task.updateResourceAccessLevel(it.userAccessLevel)
            task.updateGeoFences(it.geoFences)
            task.updateReportTemplates(it.reportTemplates)
        }

        allItemsEvents.user?.let {
            if (!it.mobileApps.isNullOrEmpty()) task.removeMobileApp(it.mobileApps!!)
            // If the session was told to ignore the next geofence visibility update, the zone
            // properties are cleared and the flag is reset. This uses up that one update, so the
            // zone check below sees no change.
            if ((it.property.mapZones != null || it.property.mapZonesOld != null) && task.repository.sessionLocal.isIgnoreGeoFencesVisibilityUpdate()) {
                it.property.mapZones = null
                it.property.mapZonesOld = null
                task.repository.sessionLocal.setIgnoreGeoFencesVisibilityUpdate(false)
            }
            if (it.property.zlg != null || it.property.znsn != null) {
                task.repository.geoFenceRemote.updateGeofencesLayers(task.repository.sessionLocal.getResourceId(), task.repository.sessionLocal.getMapZones(), task.repository.sessionLocal.getZonesFlag(), task.repository.sessionLocal.getSid())
            }
            // This can run in the same pass as the layer update above, so the layers may be
            // updated twice.
            if ((it.property.mapZones != null || it.property.mapZonesOld != null) && task.repository.sessionLocal.getGeoFencesParam() != it.property.mapZones) {
                task.repository.geoFenceRemote.updateGeofencesLayers(task.repository.sessionLocal.getResourceId(), task.repository.sessionLocal.getMapZones(), task.repository.sessionLocal.getZonesFlag(), task.repository.sessionLocal.getSid())
                task.repository.eventObservable.notify(Event.ZONE_VISIBILITY_UPDATE)
            }

            if (hostingMonitoring) {
                val hostingUnits = it.property.hostingMonitoringUnitIds
                // Local units are compared with the hosting id list. Example: local units 1 and 2
                // with hosting ids 2 and 3 give unitIdsToDelete [1] and unitIdsToCreate [3].
                if (unitsMonitoring && hostingUnits != null) {
                    val allUnits = task.repository.itemLocal.getAllUnits()
                    val unitIdsToCreate = mutableListOf<Long>()
                    val unitIdsToDelete = mutableListOf<Long>()
                    allUnits.forEach { unit ->
                        if (!hostingUnits.contains(unit.id)) {
                            unitIdsToDelete.add(unit.id)
                        }
                    }
                    hostingUnits.forEach { unitId ->
                        if (allUnits.find { it.id == unitId } == null) {
                            unitIdsToCreate.add(unitId)
                        }
                    }
                    val response = task.repository.itemRemote.updateSessionItems(unitIdsToCreate, unitIdsToDelete, null, null, task.repository.sessionLocal.getSid())
                    var hostingUnitsData: List<UnitData> = mutableListOf()
                    // If the response holds no AVL units, the list stays empty and only the
                    // deletions are applied locally.
                    if (response.containsKey(ItemType.AVL_UNIT)) {
                        hostingUnitsData = response[ItemType.AVL_UNIT] as List<UnitData>
                    }
                    task.repository.itemLocal.updateSessionUnits(hostingUnitsData, unitIdsToDelete)
                    task.repository.eventObservable.notify(Event.UNIT_UPDATE)
                }

                val hostingGroups = it.property.hostingMonitoringGroupIds
                if (!unitsMonitoring && hostingGroups != null) {
                    task.repository.updateMonitoringGroupsHosting(hostingGroups, true)
                }
            }
            // User fields are stored only after the hosting sync, and then USER_UPDATE is sent.
            task.repository.sessionLocal.updateUserFields(it)
            task.repository.eventObservable.notify(Event.USER_UPDATE)
            // Messages are refreshed from the user's notification property; null is passed when
            // that property is absent.
            task.updateMessages(it.property.notifications?.map { it }?.toList(), task.repository.sessionLocal.getUserId())
        }
    }
}
