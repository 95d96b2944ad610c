/*
 * Builds a map from each group to its units paired with their latest state, and flags the groups
 * and units that have commands or report templates. run reads the session's hosting-monitoring
 * flag and fetches the unit states once, then looks up each unit's state by id. It then hands the
 * same map to checkCommands and then to checkReportTemplates. Both checks set hasCommands and
 * hasReportTemplates on the Group and AppUnit keys in place, so the returned map carries those
 * flags. Neither check sets a flag back to false.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetGroupedUnitsWithState @Inject constructor(
    private val itemRepository: ItemRepository,
    private val session: SessionRepository,
    private val commandRepository: CommandRepository,
    private val reportsRepository: ReportsRepository
) : UseCase<Map<Group, Map<AppUnit, UnitState?>>>() {

    override suspend fun run(): Either<Failure, Map<Group, Map<AppUnit, UnitState?>>> {
        val isHostingMonitoringMode = session.isHostingMonitoringMode

        // If this returns null, every unit is mapped to a null state rather than being dropped.
        val unitStates = itemRepository.getUnitStates()

        val groupedUnits = itemRepository.getGroupedUnits(isHostingMonitoringMode).mapValues {
            it.value.associateWith { unit ->
                unitStates?.get(unit.id)
            }
        }


        // These run after the map is built because they change its key objects; no new map is
        // made.
        checkCommands(groupedUnits)
        checkReportTemplates(groupedUnits)
        return right(groupedUnits)
    }

    private fun checkCommands(groupedUnits: Map<Group, Map<AppUnit, UnitState?>>) {
        for (entry in groupedUnits) {
            for (unitAndState in entry.value) {
                // A unit whose userAccessLevel is null makes the !! throw a NullPointerException,
                // and that ends run.
                if (commandRepository.getCommands(
                        unitAndState.key.id,
                        unitAndState.key.userAccessLevel!!
                    ).isNotEmpty()
                ) {
                    // A group is flagged as soon as any one of its units has commands. A unit
                    // listed in two groups is checked once for each group.
                    entry.key.hasCommands = true
                    unitAndState.key.hasCommands = true
                }
            }
        }
    }

    private fun checkReportTemplates(groupedUnits: Map<Group, Map<AppUnit, UnitState?>>) {
        // Templates are read once for all units. If they are null or empty, no group or unit is
        // flagged.
        val templates = reportsRepository.getCachedTemplates()

        for (entry in groupedUnits) {
            for (unitAndState in entry.value) {

                //check templates bindings to group
                val templateToAllGroup = templates?.firstOrNull {
                    // A group template with no group bindings counts for every group; for example,
                    // isUnit false with bindings null qualifies.
                    !it.isUnit && it.bindings?.groupBindings.isNullOrEmpty()
                } != null
                // This match ignores isUnit; only the group id in groupBindings decides it.
                val templateToCurrentGroup =
                    templates?.firstOrNull { it.bindings?.groupBindings?.contains(entry.key.id) == true } != null

                //check templates bindings to unit
                val templateToAllUnits = templates?.firstOrNull {
                    // A unit template with null or empty unit bindings applies to every unit.
                    it.isUnit && it.bindings?.unitBindings.isNullOrEmpty()
                } != null
                val templateToCurrentUnit =
                    templates?.firstOrNull { it.bindings?.unitBindings?.contains(unitAndState.key.id) == true } != null

                //set templates state
                if (!templates.isNullOrEmpty() && (templateToAllGroup || templateToCurrentGroup))
                    entry.key.hasReportTemplates = true
                if (!templates.isNullOrEmpty() && (templateToAllUnits || templateToCurrentUnit))
                    unitAndState.key.hasReportTemplates = true
            }
        }

    }
}
