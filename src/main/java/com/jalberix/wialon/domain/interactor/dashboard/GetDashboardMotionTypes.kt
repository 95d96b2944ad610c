/*
 * Sorts every unit into movement-status groups for the dashboard. run pairs each unit with its
 * state by unit id and lets checkCommands and checkReportTemplates set flags on the unit objects.
 * It then appends each pair to exactly one of six pre-created lists and returns them as Right. The
 * flags are set before grouping because the grouped entries hold the same unit objects.
 */
package com.jalberix.wialon.domain.interactor.dashboard

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetDashboardMotionTypes @Inject constructor(
        private val itemRepository: ItemRepository,
        private val commandRepository: CommandRepository,
        private val reportsRepository: ReportsRepository,
        private val sessionRepo: SessionRepository
) : UseCase<MutableMap<UnitStatus, MutableList<MutableMap.MutableEntry<AppUnit, UnitState?>>>>() {
    override suspend fun run(): Either<Failure, MutableMap<UnitStatus, MutableList<MutableMap.MutableEntry<AppUnit, UnitState?>>>> {
        val statePairs: MutableMap<AppUnit, UnitState?> = mutableMapOf()
        val unitStatuses = itemRepository.getUnitStates()
        val units = itemRepository.getAllUnits()
        units.forEach { unit ->
            statePairs[unit] = unitStatuses?.get(unit.id)
        }

        checkCommands(statePairs)
        checkReportTemplates(statePairs)

        // All six groups are created first, so a group with no units still appears as an empty
        // list, and mutableMapOf keeps this insertion order.
        val states: MutableMap<UnitStatus, MutableList<MutableMap.MutableEntry<AppUnit, UnitState?>>> = mutableMapOf(
                Pair(UnitStatus.STATIONARY, mutableListOf()),
                Pair(UnitStatus.STATIONARY_IGNITION_ON, mutableListOf()),
                Pair(UnitStatus.MOVING, mutableListOf()),
                Pair(UnitStatus.DATA_DETERMINED_BY_LBS, mutableListOf()),
                Pair(UnitStatus.NO_CURRENT_DATA, mutableListOf()),
                Pair(UnitStatus.NO_MESSAGES, mutableListOf())
        )

        statePairs.entries.forEach { entry ->

            val position = entry.key.position
            var ignition = entry.value?.ignition ?: false
            var moveDuration = sessionRepo.userMoveDuration
            val serverTime = sessionRepo.serverTimeWithZone
            var isLbs = false
            var noCurrentData = false
            var moving = false
            if (position != null) {
                // Flag bit 0x20000 marks an LBS position; a missing flag is treated the same way
                isLbs = position.speed <= 0 && position.flag?.and(0x20000L) != 0L
                // Move durations outside 60..59940 fall back to 3600, so 30 becomes 3600 while 120
                // is kept.
                if (moveDuration < 60 || moveDuration > 59940) {
                    moveDuration = 3600
                }
                // With a duration of 3600, a server time of 10000 and a position time of 5000, the
                // gap of 5000 is larger than the duration, so the unit counts as having no current
                // data.
                noCurrentData = moveDuration < serverTime.time - position.time
                moving = position.speed > 0
            } else {
                // Without a position, the LBS, stale and moving checks stay false, so the unit
                // goes to NO_MESSAGES when lastUpdate is null and to STATIONARY otherwise.
                ignition = false
            }

            when {
                // The first matching branch wins, so a unit with no lastUpdate is never grouped as
                // stale, LBS or moving.
                entry.key.lastUpdate == null -> {
                    states[UnitStatus.NO_MESSAGES]?.add(entry)
                }
                noCurrentData -> {
                    states[UnitStatus.NO_CURRENT_DATA]?.add(entry)
                }
                isLbs -> {
                    // data determined by LBS
                    states[UnitStatus.DATA_DETERMINED_BY_LBS]?.add(entry)
                }
                ignition && !moving -> {
                    states[UnitStatus.STATIONARY_IGNITION_ON]?.add(entry)
                }
                moving -> {
                    states[UnitStatus.MOVING]?.add(entry)
                }
                else -> states[UnitStatus.STATIONARY]?.add(entry)
            }
        }

        return right(states)
    }

    /**
     * Marks each unit that has at least one command for its access level, and never clears a flag
     * that is already true.
     */
    private fun checkCommands(units: Map<AppUnit, UnitState?>) {
        units.entries.forEach {
            val commands = commandRepository.getCommands(it.key.id, it.key.userAccessLevel!!)
            if (commands.isNotEmpty()) {
                it.key.hasCommands = true
            }
        }
    }

    /**
     * Sets hasReportTemplates when a cached template is bound to the unit's id, or when any unit
     * template has no unit bindings, which covers every unit; a null or empty cache changes no
     * flags.
     */
    private fun checkReportTemplates(units: Map<AppUnit, UnitState?>) {
        val templates = reportsRepository.getCachedTemplates()
        units.entries.forEach {
            val resourceTemplate = templates?.firstOrNull { t -> t.isUnit && (t.bindings?.unitBindings.isNullOrEmpty()) }
            val hasResourceTemplate = resourceTemplate != null
            val unitTemplate = templates?.firstOrNull { t -> t.bindings?.unitBindings?.any { id -> id == it.key.id } == true }
            val hasUnitTemplate = unitTemplate != null
            if (!templates.isNullOrEmpty() && (hasUnitTemplate || hasResourceTemplate)) {
                it.key.hasReportTemplates = true
            }
        }
    }
}
