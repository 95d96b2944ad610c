package com.jalberix.wialon.remote.item

import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.data.repository.item.UnitsStateEvents
import com.jalberix.wialon.remote.mapper.toData

object UnitsStateParser {

    fun parse(response: UnitsStateResponse) : UnitsStateEvents {
        val unitStates = mutableListOf<UnitState>()
        response.unitsStates.forEach { unitState ->
            unitStates.add(UnitState(
                fromPoint = unitState.value.trip?.from?.toData(),
                toPoint = unitState.value.trip?.to?.toData(),
                id = unitState.key,
                ignition = unitState.value.ignition,
                state = unitState.value.trip?.state,
                maxSpeed = unitState.value.trip?.maxSpeed,
                currSpeed = unitState.value.trip?.currSpeed,
                avgSpeed = unitState.value.trip?.avgSpeed,
                avgSpeedReal = unitState.value.trip?.format?.avg_speed,
                distance = unitState.value.trip?.distance,
                distanceReal = unitState.value.trip?.format?.distance,
                odometer = unitState.value.trip?.odometer,
                course = unitState.value.trip?.course,
                altitude = unitState.value.trip?.altitude
            ))
        }

        return UnitsStateEvents(unitStates)
    }
}
