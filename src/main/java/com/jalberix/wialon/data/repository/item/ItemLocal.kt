/*
 * Declares the local store of units, groups, sensors and unit states that the repository reads
 * from and writes session changes into. Units come back as UnitData, grouped reads as a map from
 * GroupData to its units, and states keyed by unit id.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.data.wialon.ItemType

interface ItemLocal {

    fun getSensors(unitId: Long): List<SensorData>

    fun getUnits(isHosting: Boolean): List<UnitData>

    fun getAllUnits(): List<UnitData>

    fun getUnit(id: Long): UnitData

    fun getGroupedUnits(isHosting: Boolean): Map<GroupData, List<UnitData>>

    fun getGroupsId(): List<Long>

    fun updateSessionUnits(addUnits: List<UnitData>, removeIds: List<Long>)

    /**
     * Stores groups and drops the ids in removeUds; ItemDataRepository passes every stored group
     * id here in units mode.
     */
    fun updateSessionGroups(groups: List<GroupData>, removeUds: List<Long>)

    fun updateUnitsFields(units: List<UnitData>)

    fun getUnitStates(): Map<Long, UnitState>?

    fun getUnitState(unitId: Long): UnitState?

    fun updateUnitsStates(unitsState: List<UnitState>)

    fun removeUnits(units: List<Long>)

    fun removeGroups(groups: List<Long>, units: List<Long>)

    /**
     * Takes items keyed by ItemType with untyped element lists.
     */
    fun insertMonitoringItems(items: Map<ItemType, List<Any>>)

    fun clear()

}
