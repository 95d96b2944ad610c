/*
 * Sorts every known unit into ONLINE and OFFLINE lists for the dashboard. Each unit is paired with
 * its cached state, and the unit objects are flagged in place for having commands or report
 * templates. A per-unit command map is then built. The session's packet lifetime picks the rule
 * for each unit: when it is zero, the unit's connection status decides; otherwise the unit counts
 * as online while its last update plus the lifetime is later than server time. The filled map is
 * returned wrapped as a right value.
 */
package com.jalberix.wialon.domain.interactor.dashboard

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

/**
 * Handles get connection states use case between other components in system.
 */
class GetDashboardConnectionStates @Inject constructor(
    private val itemRepository: ItemRepository,
    private val commandRepository: CommandRepository,
    private val reportsRepository: ReportsRepository,
    private val sessionRepo: SessionRepository
) : UseCase<MutableMap<UnitStatus, MutableList<Map.Entry<AppUnit, UnitState?>>>>() {

    override suspend fun run(): Either<Failure, MutableMap<UnitStatus, MutableList<Map.Entry<AppUnit, UnitState?>>>> {
        // The state cache may be null, in which case every unit is paired with a null state.
        val unitStates = itemRepository.unitStates
        val units = with(itemRepository.allUnits) {
            mutableMapOf<AppUnit, UnitState?>().also { map ->
                forEach { unit -> map[unit] = unitStates?.get(unit.id) }
            }
        }

        checkCommands(units)
        checkReportTemplates(units)
        // Keyed by unit id; units without an access level get no entry, so the lookup below yields
        // null for them.
        val unitsCommandsMap = buildMap {
            units.forEach { (unit, _) ->
                if (unit.userAccessLevel != null) {
                    put(unit.id, commandRepository.getCommands(unit.id, unit.userAccessLevel!!))
                }
            }
        }

        // Both keys are preset, so each unit lands in exactly one list and both lists exist even
        // when no unit falls into them.
        val connectionStatesMap: MutableMap<UnitStatus, MutableList<Map.Entry<AppUnit, UnitState?>>>
        = mutableMapOf(
            UnitStatus.ONLINE to mutableListOf(),
            UnitStatus.OFFLINE to mutableListOf()
        )
        // A missing lifetime becomes 0, which selects the connection-status rule.
        val availablePacketLifetime = sessionRepo.getGPRSDuration() ?: 0L

        units.forEach { entry ->
            val unit = entry.key
            val unitTimeMillis = unit.lastUpdate
            // True when at least one of the unit's commands uses a tcp or udp connection type.
            val canSendSms = unitsCommandsMap[unit.id]?.firstOrNull {
                (it.connectionType == "tcp" || it.connectionType == "udp")
            } != null
            // Only a status value of 1 counts as connected.
            val connectionStatus = unit.connectionStatus == 1
            val isOnline = if (availablePacketLifetime == 0L) connectionStatus else canSendSms
            val isOnlineLegacyRelation =
                availablePacketLifetime == 0L && isOnline

            // Without a packet lifetime the connection status decides, otherwise the last update time does
            val legacyRelation =
                (isOnlineLegacyRelation) || (availablePacketLifetime != 0L &&
                    unitTimeMillis != null && unitTimeMillis.plus(availablePacketLifetime) > sessionRepo.serverTimeWithZone.time)
            // Example with lifetime 600000, lastUpdate 1000 and server time 500000: 601000 >
            // 500000, so the unit is online; with server time 700000 it is offline, and so is any
            // unit with a null lastUpdate.
            if (legacyRelation) {
                connectionStatesMap[UnitStatus.ONLINE]?.add(entry)
            } else connectionStatesMap[UnitStatus.OFFLINE]?.add(entry)
        }
        return connectionStatesMap.right()
    }

    /**
     * Mutates the unit objects, which are also the keys of the returned map; the flag is only ever
     * set to true, never cleared.
     */
    private fun checkCommands(units: Map<AppUnit, UnitState?>) {
        units.forEach { (key) ->
            if (commandRepository.getCommands(key.id, key.userAccessLevel!!).isNotEmpty()) {
                key.hasCommands = true
            }
        }
    }

    /**
     * The template cache is read once; if it is null or empty, no unit is flagged.
     */
    private fun checkReportTemplates(units: Map<AppUnit, UnitState?>) {
        val templates = reportsRepository.cachedTemplates

        units.forEach { (key) ->
            val standardTemplate = templates?.find {
                it.isUnit && it.bindings?.unitBindings.isNullOrEmpty()
            }
            // Otherwise, a template counts for this unit only if its unit bindings contain the
            // unit's id.
            val bindingTemplate = templates?.find {
                it.bindings?.unitBindings?.any { binding -> binding == key.id } == true
            }

            if (!templates.isNullOrEmpty() && (bindingTemplate != null || standardTemplate != null)) {
                key.hasReportTemplates = true
            }
        }
    }
}
