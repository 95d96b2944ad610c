package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.Parameter
import com.jalberix.wialon.domain.entities.Resource
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.UnitState

interface ItemRepository {
    fun updateSessionItems(isUnits: Boolean)
    fun updateDataFlagsParametersMessage(unitIds: List<Long>?, isEnable: Boolean): List<List<Parameter>?>
    fun getUnits(isHosting: Boolean): List<AppUnit>
    fun getGroupedUnits(isHosting: Boolean): Map<Group, MutableList<AppUnit>>
    fun getUnit(unitId: Long): AppUnit
    fun getUnitState(unitId: Long): UnitState
    fun getHardware(hardwareId: Long, sid: String): String
    fun searchUnits(): MutableList<SimpleUnit>
    fun searchResources(): MutableList<Resource>
    fun searchGroups(): MutableList<Group>
    val allUnits: MutableList<AppUnit>
    val unitStates: Map<Long, UnitState>
}
