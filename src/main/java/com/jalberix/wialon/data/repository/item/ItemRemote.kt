/*
 * Declares the server-side calls for items: loading units, groups, resources and templates,
 * checking for updates and events, and changing which items a session tracks. Every method takes
 * the session id as sid.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.wialon.ItemType

interface ItemRemote {

    fun loadCheckUpdates(lang: String, measure: Int, sid: String): UnitsStateEvents

    fun loadAllUnits(sid: String): List<UnitData>

    fun loadAllGroups(sid: String): List<GroupData>

    fun loadAllResources(sid: String): List<ResourceData>

    fun loadAvlEvents(sessionIds: Map<ItemType, Set<Long>>, sid: String): SortedItemEvents

    /**
     * Any of the four id lists may be null. The reply groups the returned items by ItemType as
     * untyped lists, which callers cast, as ItemDataRepository does for AVL_UNIT and
     * AVL_UNIT_GROUP.
     */
    fun updateSessionItems(addUnits: List<Long>?, removeUnits: List<Long>?, addGroups: List<Long>?,
                           removeGroups: List<Long>?, sid: String): Map<ItemType, List<*>>

    fun addNewUnits(userId: Long, items: List<Long>, monitoringUnits: List<Long>, sid: String): Map<ItemType, List<*>>

    /**
     * Replies in the same ItemType-keyed shape, and ItemDataRepository reads only its AVL_UNIT
     * entry.
     */
    fun updateDataFlagsParametersMessage(unitIds: List<Long>, enable: Boolean, sid: String): Map<ItemType, List<*>>

    fun loadHardwareType(hardwareId: Long, sid: String): String

    fun updateMobileMonitoringPropertyOnFirstLogin(userId: Long, monitoringUnits: List<Long>, sid: String)

    fun changeGeofencePreferences(itemId: Long, param: String, sid: String)

    fun clearNewUnits(itemId: Long, sid: String)

    fun loadNotificationTemplate(resourceId: Long, sid: String): List<NotificationData>

    fun loadReportsTemplate(resourceId: Long, sid: String): List<ReportTemplateData>

}
