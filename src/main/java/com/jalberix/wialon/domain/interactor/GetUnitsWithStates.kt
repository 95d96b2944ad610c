/*
 * Builds the unit list for the session's monitoring mode and pairs each unit with its cached state
 * by id. It then sets command and report-template flags on the unit objects before returning the
 * map. run reads the cached states and the unit list, and fills a LinkedHashMap so that entries
 * keep the order getUnits returned. It then calls the two check passes, which change the keys in
 * place. Flags are only ever set to true here, so a unit that is already flagged keeps its flag.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetUnitsWithStates @Inject constructor(
    private val itemRepository: ItemRepository,
    private val session: SessionRepository,
    private val commandRepository: CommandRepository,
    private val reportsRepository: ReportsRepository
) : UseCase<HashMap<AppUnit, UnitState?>>() {

    override suspend fun run(): Either<Failure, HashMap<AppUnit, UnitState?>> {
        val isHostingMonitoringMode = session.isHostingMonitoringMode
        val unitStates: Map<Long, UnitState>? = itemRepository.unitStates
        val unitList = itemRepository.getUnits(isHostingMonitoringMode)
        // A unit with no cached state maps to null rather than being dropped, and every unit does
        // when the state cache itself is null.
        val unitStateList = LinkedHashMap<AppUnit, UnitState?>().also { result ->
            unitList.forEach { unit ->
                result[unit] = unitStates?.get(unit.id)
            }
        }
        checkCommands(unitStateList)
        checkReportTemplates(unitStateList)
        return unitStateList.right()
    }

    // Marks units that have at least one available command
    private fun checkCommands(units: HashMap<AppUnit, UnitState?>) {
        units.forEach {
            val unitId = it.key.id
            // Throws if any unit has no access level, which aborts the whole run before the
            // template pass.
            val accessLevel = it.key.userAccessLevel!!
            val commands = commandRepository.getCommands(unitId, accessLevel)
            if (commands.isNotEmpty()) {
                it.key.hasCommands = true
            }
        }
    }

    // Marks units that have a generic unit template or a template bound to them
    private fun checkReportTemplates(units: HashMap<AppUnit, UnitState?>) {
        val cachedTemplates = reportsRepository.cachedTemplates
        units.forEach { entry ->
            val genericTemplate: Template? = cachedTemplates?.find { it.isUnit && it.bindings?.unitBindings.isNullOrEmpty() }
            val currentUnitTemplate: Template? = cachedTemplates?.find { it.bindings?.unitBindings?.contains(entry.key.id) == true }
            // Example: with one cached template that has isUnit set and no unit bindings, every
            // unit is flagged. With only a template bound to ids 5 and 7, just units 5 and 7 are
            // flagged.
            if (!cachedTemplates.isNullOrEmpty() &&
                (currentUnitTemplate != null || genericTemplate != null)) {
                entry.key.hasReportTemplates = true
            }
        }
    }
}
