/*
 * Serves units, groups, resources and unit states by combining a remote item source, a local item
 * store and session settings held in SessionLocal. Read methods mostly take stored data from
 * ItemLocal and turn it into domain objects using the session id, measure units, server time zone
 * and display flags. Searches go straight to ItemRemote with the session id. updateSessionItems
 * matches the units and groups tracked by the remote session against what is stored locally,
 * writes the changes back to ItemLocal and then posts a UNIT_UPDATE event. Most calls run inside
 * withTry from BaseRepository.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.Parameter
import com.jalberix.wialon.domain.entities.Resource
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.ItemRepository

import javax.inject.Inject

/**
 * Implements ItemRepository; each remote call made here with the session's own id reads it from
 * sessionLocal.sid.
 */
class ItemDataRepository @Inject constructor(
    private val itemRemote: ItemRemote,
    private val itemLocal: ItemLocal,
    private val sessionLocal: SessionLocal,
    private val eventObservable: EventObservable
) : BaseRepository(), ItemRepository {

    /**
     * Holds the last hardware type string loaded by getHardware and stays empty until that call
     * has run.
     */
    var hardware = ""

    override fun searchUnits(): List<SimpleUnit> {
        return withTry {
            itemRemote.loadAllUnits(sessionLocal.sid).toSimpleUnitList(sessionLocal.sid)
        }
    }

    override fun searchGroups(): List<Group> {
        return withTry {
            itemRemote.loadAllGroups(sessionLocal.sid).toGroupList(sessionLocal.sid)
        }
    }

    override fun searchResources(): List<Resource> {
        return withTry {
            // Resource ids cached in the session as strings are reused when present, so cached
            // ["17", "42"] gives Resource(17) and Resource(42), built from the id alone, with no
            // remote call. Otherwise all resources are loaded, their ids are cached as strings for
            // later calls and the full data is converted.
            sessionLocal.resources?.let { list ->
                list.map { Resource(it.toLong()) }.toMutableList()
            } ?: run {
                val resourcesData = itemRemote.loadAllResources(sessionLocal.sid)
                val resources = resourcesData.map { it.id.toString() }
                sessionLocal.resources = resources
                resourcesData.toResourcesList().toMutableList()
            }
        }
    }

    override fun getUnits(isHosting: Boolean): List<AppUnit> {
        return withTry {
            // Converts stored units with the session's measure units, server time zone, direction
            // flag and parameters flag, the same arguments that getAllUnits, getUnit and
            // getGroupedUnits pass.
            itemLocal.getUnits(isHosting).toAppUnitList(
                sid = sessionLocal.sid,
                measureUser = sessionLocal.measureUser,
                serverTime = sessionLocal.serverTimeWithZone,
                isShowDirection = sessionLocal.isShowDirection,
                isAvailableParameters = sessionLocal.isParametersAvailable
            )
        }
    }

    override fun updateDataFlagsParametersMessage(unitIds: List<Long>, isEnable: Boolean): List<List<Parameter>?> {
        val dataFlags = itemRemote.updateDataFlagsParametersMessage(unitIds, isEnable, sessionLocal.sid)
        // Only the AVL_UNIT entry of the reply is used; when it is absent the list is empty,
        // nothing is written locally and an empty list is returned.
        val units: List<UnitData> = if (dataFlags.containsKey(ItemType.AVL_UNIT)) dataFlags[ItemType.AVL_UNIT] as List<UnitData> else mutableListOf()
        itemLocal.updateUnitsFields(units)
        // Gives one entry per returned unit, in reply order, and an entry is null when that unit
        // carries no parameters.
        return units.map {
            it.parameters?.toDomainParameters()
        }
    }

    override fun getAllUnits(): List<AppUnit> {
        return withTry {
            itemLocal.getAllUnits().toAppUnitList(
                sid = sessionLocal.sid,
                measureUser = sessionLocal.measureUser,
                serverTime = sessionLocal.serverTimeWithZone,
                isShowDirection = sessionLocal.isShowDirection,
                isAvailableParameters = sessionLocal.isParametersAvailable
            )
        }
    }

    override fun getUnit(unitId: Long): AppUnit {
        return withTry {
            itemLocal.getUnit(unitId).toDomain(
                sid = sessionLocal.sid,
                measureUser = sessionLocal.measureUser,
                serverTime = sessionLocal.serverTimeWithZone,
                isShowDirection = sessionLocal.isShowDirection,
                isAvailableParameters = sessionLocal.isParametersAvailable
            )
        }
    }

    override fun getGroupedUnits(isHosting: Boolean): Map<Group, List<AppUnit>> {
        return withTry {
            // Each stored group becomes a domain Group paired with its own converted units, built
            // with the same session settings as getUnits.
            itemLocal.getGroupedUnits(isHosting).map {
                it.key.toDomain(sessionLocal.sid) to it.value.toAppUnitList(
                    sid = sessionLocal.sid,
                    measureUser = sessionLocal.measureUser,
                    serverTime = sessionLocal.serverTimeWithZone,
                    isShowDirection = sessionLocal.isShowDirection,
                    isAvailableParameters = sessionLocal.isParametersAvailable
                )
            }.toMap()
        }
    }

    override fun updateSessionItems(isUnits: Boolean) {
        withTry {
            val isHosting = sessionLocal.isHostingMonitoringMode
            // Units stored locally are compared with the ids the session lists for monitoring,
            // chosen by the current hosting mode and by isUnits.
            val appUnits = getAllUnits()
            val unitIds = sessionLocal.getMonitoringUnitIds(isHosting, isUnits)

            val addUnits = mutableListOf<Long>()
            val removeUnits = mutableListOf<Long>()
            val permittedIdsUnits = appUnits.map { it.id }
            // For example, monitoring ids [1, 2, 3] and stored units [2, 4] give addingUnits [1,
            // 3] and removingUnits [4].
            val addingUnits = unitIds.filterNot { permittedIdsUnits.contains(it) }
            val removingUnits = permittedIdsUnits.filterNot { unitIds.contains(it) }

            // After a session id change every monitoring id is sent for adding and no unit is
            // removed; otherwise only the difference computed above is sent.
            if (sessionLocal.isSidChanged) {
                addUnits.addAll(unitIds)
                removeUnits.addAll(emptyList())
                sessionLocal.isSidChanged = true
            } else {
                addUnits.addAll(addingUnits)
                removeUnits.addAll(removingUnits)
            }

            val unitGroupIds = itemLocal.getGroupsId()
            val groupIds = sessionLocal.getMonitoringGroupsIds(isHosting)

            // With isUnits true no groups are added and every locally stored group id is removed;
            // with isUnits false the monitoring group ids are added and no groups are removed.
            val result = itemRemote.updateSessionItems(
                addUnits = addUnits,
                removeUnits = removeUnits,
                addGroups = if (isUnits) null else groupIds,
                removeGroups = if (isUnits) unitGroupIds else null,
                sid = sessionLocal.sid
            )

            // Units returned in the reply are stored, and the ids in removeUnits are dropped
            // locally to match what was sent to the server.
            val resultAddedUnits: List<UnitData> = if (result.containsKey(ItemType.AVL_UNIT)) result[ItemType.AVL_UNIT] as List<UnitData> else mutableListOf()
            itemLocal.updateSessionUnits(resultAddedUnits, removeUnits)

            val resultAddedGroups: List<GroupData> = if (result.containsKey(ItemType.AVL_UNIT_GROUP)) result[ItemType.AVL_UNIT_GROUP] as List<GroupData> else mutableListOf()
            // Local group removal mirrors the removeGroups value sent above: all stored group ids
            // in units mode, none otherwise.
            val removeGroups = if (isUnits) unitGroupIds else emptyList()
            itemLocal.updateSessionGroups(resultAddedGroups, removeGroups)

            // Posted after both local updates, so listeners read the refreshed store.
            eventObservable.notify(Event.UNIT_UPDATE)
        }
    }

    override fun getHardware(hardwareId: Long, sid: String): String {
        return withTry {
            // Caches the loaded type in hardware before returning it; the sid used is the
            // argument, not the session's.
            hardware = itemRemote.loadHardwareType(hardwareId, sid)
            hardware
        }
    }

    override fun getUnitStates(): Map<Long, UnitState>? {
        // Returns null when the store has no states; otherwise each state keeps its unit id key
        // and is converted with the server time zone.
        itemLocal.getUnitStates()?.let { states ->
            return states.map {
                it.key to it.value.toDomain(sessionLocal.serverTimeWithZone)
            }.toMap()
        }
        return null
    }

    override fun getUnitState(unitId: Long): UnitState? {
        // Returns null when no state is stored for unitId.
        itemLocal.getUnitState(unitId)?.let { state ->
            return state.toDomain(sessionLocal.serverTimeWithZone)
        }
        return null
    }

}
