/*
 * Declares updating monitored groups from a group-to-visibility map and starting or stopping event
 * listening.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Group

interface ItemStateRepository {
    fun updateMonitoringGroups(isHosting: Boolean, groupsWithVisibilityStates: Map<Group, Boolean>)
    /**
     * Defaults to a 10000 ms interval and no specific unit.
     */
    fun startListenEvents(intervalMs: Long = 10000L, unitId: Long? = null)
    fun stopListenEvents()
}
