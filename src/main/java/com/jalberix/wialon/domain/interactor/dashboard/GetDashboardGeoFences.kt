/*
 * Groups the dashboard's units by the geofences they relate to. Resource ids are gathered as
 * strings, and each unit is paired with its cached state. The same command and report-template
 * flags as in the connection-state use case are set on the units. The unit-state pairs and
 * resource ids are then handed to the geofence repository, whose map is returned as a right value.
 * The flags are set before that call, so the unit objects passed on already carry them.
 */
package com.jalberix.wialon.domain.interactor.dashboard

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

/**
 * Handles get dashboard geo fences use case between other components in system.
 */
class GetDashboardGeoFences @Inject constructor(
    private val geoFenceRepository: GeoFenceRepository,
    private val itemRepository: ItemRepository,
    private val session: SessionRepository,
    private val commandRepository: CommandRepository,
    private val reportsRepository: ReportsRepository
) : UseCase<Map<Geofence, List<Pair<AppUnit, UnitState?>>>>() {

    override suspend fun run(): Either<Failure, Map<Geofence, List<Pair<AppUnit, UnitState?>>>> {
        val resources = itemRepository.searchResources()
        // Ids are converted to strings because that is the form passed to the geofence repository.
        val resourceIds = resources.map { resource ->
            resource.id.toString()
        }

        val unitStates = itemRepository.unitStates
        // Units are map keys, so units that are equal collapse into one entry; a null state cache
        // gives every unit a null state.
        val units = itemRepository.allUnits.let { units ->
            mutableMapOf<AppUnit, UnitState?>().also { map ->
                units.forEach { unit -> map[unit] = unitStates?.get(unit.id) }
            }
        }

        checkCommands(units)
        checkReportTemplates(units)
        // toList turns each map entry into a unit-state pair.
        return geoFenceRepository.resolveZonesForDashboard(units.toList(), resourceIds).right()
    }

    /**
     * Sets hasCommands on the shared unit objects; it never clears the flag.
     */
    private fun checkCommands(units: Map<AppUnit, UnitState?>) {
        units.forEach { (key) ->
            if (commandRepository.getCommands(key.id, key.userAccessLevel!!).isNotEmpty()) {
                key.hasCommands = true
            }
        }
    }

    /**
     * If the cached template list is null or empty, no unit is marked.
     */
    private fun checkReportTemplates(units: Map<AppUnit, UnitState?>) {
        val templates = reportsRepository.cachedTemplates

        units.forEach { (key) ->
            val standardTemplate = templates?.find {
                // An unbound unit template applies to all units.
                it.isUnit && it.bindings?.unitBindings.isNullOrEmpty()
            }
            val bindingTemplate = templates?.find {
                // A template also counts when its unit bindings include this unit's id.
                it.bindings?.unitBindings?.any { binding -> binding == key.id } == true
            }

            if (!templates.isNullOrEmpty() && (bindingTemplate != null || standardTemplate != null)) {
                key.hasReportTemplates = true
            }
        }
    }
}
