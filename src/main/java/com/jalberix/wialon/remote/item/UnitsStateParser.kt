/*
 * Turns the map of unit states into a UnitsStateEvents list, with one UnitState per map entry
 * whose id is the map key. Ignition is copied directly. Every trip-based field is null when a unit
 * has no trip, and the formatted average speed and distance come from the trip's format block.
 */
package com.jalberix.wialon.remote.item

import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.data.repository.item.UnitsStateEvents
import com.jalberix.wialon.remote.mapper.toData

object UnitsStateParser {

    fun parse(response: UnitsStateResponse) : UnitsStateEvents {
        val unitStates = mutableListOf<UnitState>()
        // The output follows the map's iteration order.
        response.unitsStates.forEach { unitState ->
            unitStates.add(UnitState(
                from = unitState.value.trip?.from?.toData(),
                to = unitState.value.trip?.to?.toData(),
                id = unitState.key,
                ignition = unitState.value.ignition,
                state = unitState.value.trip?.state,
                maxSpeed = unitState.value.trip?.maxSpeed,
                currSpeed = unitState.value.trip?.currSpeed,
                avgSpeed = unitState.value.trip?.avgSpeed,
                avgSpeedWithMetrics = unitState.value.trip?.format?.avg_speed,
                distance = unitState.value.trip?.distance,
                distanceWithMetrics = unitState.value.trip?.format?.distance,
                odometer = unitState.value.trip?.odometer,
                course = unitState.value.trip?.course,
                altitude = unitState.value.trip?.altitude
            ))
        }

        return UnitsStateEvents(unitStates)
    }
}
