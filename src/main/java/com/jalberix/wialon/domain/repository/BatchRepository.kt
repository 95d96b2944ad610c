/*
 * Declares batch changes to which units and groups a user or item monitors, plus a setup step run
 * after login. Each call takes the session id as a string.
 */
package com.jalberix.wialon.domain.repository

interface BatchRepository {
    /**
     * Takes both the add and remove lists and the current monitoringGroups map, so implementations
     * get the full picture alongside the changes.
     */
    fun updateMonitoringGroups(itemId: Long, addUnits: List<Long>, removeUnits: List<Long>,
                             addGroups: List<Long>, removeGroups: List<Long>, monitoringGroups: Map<Long, List<Long>>,
                             isHosting: Boolean, sid: String)
    fun updateMonitoringUnits(userId: Long, addUnits: List<Long>,
                              removeUnits: List<Long>, monitoringUnits: List<Long>,
                              isHosting: Boolean, sid: String)
    fun doPostLoginInitialization(userId: Long, sid: String)
}
