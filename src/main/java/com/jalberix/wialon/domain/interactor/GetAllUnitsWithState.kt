package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import javax.inject.Inject

/**
 * Every stored unit, monitored or not, with its state and whether it has commands and report templates.
 */
class GetAllUnitsWithState @Inject constructor(
    private val itemRepository: ItemRepository,
    private val commandRepository: CommandRepository,
    private val reportsRepository: ReportsRepository
) : UseCase<HashMap<AppUnit, UnitState?>>() {

    override suspend fun run(): Either<Failure, HashMap<AppUnit, UnitState?>> {
        val states = itemRepository.unitStates
        val templates = reportsRepository.cachedTemplates
        val result = LinkedHashMap<AppUnit, UnitState?>()
        itemRepository.allUnits.forEach { unit ->
            unit.hasCommands = unit.userAccessLevel?.let { commandRepository.getCommands(unit.id, it).isNotEmpty() } == true
            unit.hasReportTemplates = templates.hasReportTemplateFor(unit.id)
            result[unit] = states?.get(unit.id)
        }
        return right(result)
    }
}

// A unit can be reported on with a generic unit template or with one bound to it
internal fun List<Template>?.hasReportTemplateFor(unitId: Long): Boolean = this?.any {
    (it.isUnit && it.bindings?.unitBindings.isNullOrEmpty()) || it.bindings?.unitBindings?.contains(unitId) == true
} == true
