/*
 * Converts remote trip, fuel-level, speeding, ignition and fuel-summary models into the shared
 * Event type. Each mapper picks its Event state constant, and those models that have endpoints
 * convert their from and to points with the point mapper.
 */
package com.jalberix.wialon.remote.mapper

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.model.FuelSensorSummary
import com.jalberix.wialon.remote.model.Ignition
import com.jalberix.wialon.remote.model.Lls
import com.jalberix.wialon.remote.model.Speeding
import com.jalberix.wialon.remote.model.Trip

/**
 * The formatted speed and distance come from format and are null when format is null.
 */
internal fun Trip.toData() = Event(
    Event.STATE_TRIP,
    null,
    from = from.toData(),
    to = to.toData(),
    maxSpeed = maxSpeed,
    currSpeed = currSpeed,
    avgSpeed = avgSpeed,
    avgSpeedWithMetrics = format?.avg_speed,
    distance = distance,
    distanceWithMetrics = format?.distance,
    odometer = odometer,
    course = course,
    altitude = altitude,
    track = track
)

/**
 * The formatted max speed is built from the raw number with a fixed unit, so a maxSpeed of 90
 * gives "90 km/h".
 */
internal fun Trip.toSpeedingData() = Event(
    type = Event.STATE_SPEEDING,
    from = from.toData(),
    to = to.toData(),
    maxSpeed = maxSpeed,
    track = track,
    maxSpeedWithMetrics = "$maxSpeed km/h"
)

/**
 * Maps each trip with toData and keeps the list's order.
 */
internal fun List<Trip>.tripsToData(): List<Event> = List(size) { i -> this[i].toData() }

/**
 * The sign of filled picks the state and the formatted text. A filled of 0 or more gives STATE_LLS
 * with format.filled, while -15 gives STATE_THEFT with format.theft.
 */
internal fun Lls.toData() = Event(
    if (filled >= 0) Event.STATE_LLS else Event.STATE_THEFT,
    null,
    from = from.toData(),
    to = to.toData(),
    timeDiff = timeDiff,
    latDiff = latDiff,
    lonDiff = lonDiff,
    filled = filled,
    formattedValue = if (filled >= 0) format?.filled
    else format?.theft
)

internal fun Speeding.toData() = Event(
    type = Event.STATE_SPEEDING,
    from = from.toData(),
    to = to.toData(),
    maxSpeed = maxSpeed,
    maxSpeedWithMetrics = format?.max_speed,
    limitWithMetrics = format?.limit,
    limit = limit,
    track = track
)

internal fun Ignition.toData() = Event(
    type = Event.STATE_IGNITION,
    from = from.toData(),
    to = to.toData(),
    sensorId = sensorId
)

/**
 * Maps each fuel summary with the single-item toData below and keeps the list's order.
 */
internal fun List<FuelSensorSummary>.toData() = List(size) { i -> this[i].toData() }

internal fun FuelSensorSummary.toData() = Event(
    type = Event.FUEL_CONSUMPTION,
    fuelInitialValue = initialValue,
    fuelFinalValue = finalValue,
    fuelConsumption = consumption
)
