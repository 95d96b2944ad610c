/*
 * Server-side contract for batched requests, each taking the session id. Methods that change
 * monitoring return the resulting items grouped by ItemType, which BatchDataRepository writes into
 * ItemLocal.
 */
package com.jalberix.wialon.data.repository.batch

import com.jalberix.wialon.data.model.DataToUpdatePostLogin
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.wialon.ItemType

interface BatchRemote {
    /**
     * removeUnit is nullable, so a call can add a unit without removing one.
     */
    fun unitInfoInitialization(addUnit: Long, removeUnit: Long?, sid: String): Map<ItemType, List<Any>>

    /**
     * updatedUnitsIds may be null, while the units list is always required.
     */
    fun doPostLoginInitialization(
        userId: Long,
        resourceId: Long,
        mapZones: HashMap<Long, List<Long>>,
        zonesFlags: Int,
        timeZoneOffset: Int,
        deviceDensity: Int,
        updatedUnitsIds: List<Long>?,
        units: List<Long>,
        sid: String
    ): DataToUpdatePostLogin

    fun updateUserProperties(itemId: Long, properties: Map<String, String>, sid: String)
    fun getReportTemplatesWithBindings(
        templates: List<ReportTemplateData>,
        sid: String
    ): List<ReportTemplateData>

    fun updateMonitoringGroups(
        itemId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        addGroups: List<Long>,
        removeGroups: List<Long>,
        monitoringGroups: Map<Long, List<Long>>,
        isHosting: Boolean,
        sid: String
    ): Map<ItemType, List<Any>>

    fun updateMonitoringUnits(
        itemId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        monitoringUnits: List<Long>,
        isHosting: Boolean,
        sid: String
    ): Map<ItemType, List<Any>>
}
