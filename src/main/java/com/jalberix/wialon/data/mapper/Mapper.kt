/*
 * Converts data-layer command, location, point, unit-state and event models into domain entities,
 * mostly field by field. Event mapping is the densest path: it derives durations in seconds,
 * builds unit-bearing speed strings through addMetricsToSpeed, maps nested child events
 * recursively and, unless a ready track is passed, decodes the encoded polyline track via
 * parseTrack.
 */
package com.jalberix.wialon.data.mapper

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.LocationData
import com.jalberix.wialon.data.model.UnitEventModel
import com.jalberix.wialon.data.repository.command.CommandTemplateData
import com.jalberix.wialon.data.repository.command.FieldData
import com.jalberix.wialon.data.utils.ServerTime
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.Point
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.interactor.commands.CommandTemplate
import com.jalberix.wialon.domain.interactor.commands.Field

fun CommandTemplateData.toDomain() = CommandTemplate(type).apply {
    fields.addAll(
        this@toDomain.fields.map(FieldData::toDomain)
    )

}

fun FieldData.toDomain() = Field(label, type, title, defaultValue, validate, min, max, maxLength, required, value)

/**
 * Altitude, speed and bearing are set after construction.
 */
fun LocationData.toDomain(): Location = Location(latitude, longitude).also { location ->
    location.altitude = altitude
    location.speed = speed
    location.bearing = bearing
}

fun Collection<CommandData>.toDomainCommand() = map(CommandData::toDomain)

/**
 * The third argument is always empty; template stays null unless one is passed.
 */
fun CommandData.toDomain(template: CommandTemplateData? = null) = Command(
    name,
    commandType,
    "",
    access = accessLevel,
    params = params,
    template = template?.toDomain(),
)

fun com.jalberix.wialon.data.model.item.Point.toDomain() = com.jalberix.wialon.domain.entities.Point(
    timeMs,
    y,
    x
)

/**
 * Endpoints stay null when absent; serverTime is copied into the domain type by time and timeZone.
 */
fun com.jalberix.wialon.data.model.item.UnitState.toDomain(serverTime: ServerTime) = com.jalberix.wialon.domain.entities.UnitState(
    from?.toDomain(),
    to?.toDomain(),
    state,
    ignition,
    maxSpeed,
    currSpeed,
    avgSpeed,
    avgSpeedWithMetrics,
    distance,
    distanceWithMetrics,
    odometer,
    course,
    altitude,
    com.jalberix.wialon.domain.entities.ServerTime(serverTime.time, serverTime.timeZone)
)

fun Collection<UnitEventModel>.toDomain() = map(UnitEventModel::toDomain)

/**
 * Speeding events take the child-event path to keep limit and excess; others get zero trip and
 * parking time.
 */
fun Collection<Event>.toDomainSimply() = map {
    if (it.type != null && it.type == Event.STATE_SPEEDING)
        it.childEventToDomain()
    else
        it.toDomain()
}

/**
 * Appends the second space-separated word of the unit string: 90 with "45 km/h" gives "90 km/h",
 * with no space it gives "90 "; a null in either argument gives null.
 */
fun addMetricsToSpeed(speed: Int?, speedWithMetrics: String?): String? {
    return if (speed != null && speedWithMetrics != null) {
        speed.toString() + " " + try {
            speedWithMetrics.split(" ")[1]
        } catch (ex: Exception) {
            ""
        }
    } else {
        null
    }
}

/**
 * Max speed borrows its unit from avgSpeedWithMetrics, and type defaults to 1. diffTime is whole
 * seconds between the endpoints, with a missing one counted as 0 and a non-positive gap giving 0:
 * 1000 ms to 61000 ms gives 60. A summaryTrack replaces decoding.
 */
fun Event.toDomain(
    parkingTime: Long = 0,
    tripTime: Long = 0,
    summaryTrack: List<Position>? = null
) = UnitEvent(
    id = id,
    from = from?.toDomain(),
    to = to?.toDomain(),
    name = "",
    value = null,
    formattedValue = formattedValue,
    customValue = null,
    avgSpeedWithMetrics = avgSpeedWithMetrics,
    distanceWithMetrics = distanceWithMetrics,
    maxSpeedWithMetrics = addMetricsToSpeed(maxSpeed, avgSpeedWithMetrics),
    distance = distance,
    type = type ?: 1,
    diffTime = if (((to?.timeMs ?: 0) - (from?.timeMs ?: 0)) > 0)
        ((to?.timeMs ?: 0) - (from?.timeMs ?: 0)) / 1000
    else
        0,
    tripTime = tripTime,
    parkingTime = parkingTime,
    track = summaryTrack ?: parseTrack(
        track
    ),
    timeDiff = timeDiff ?: 0,
    latDiff = latDiff,
    lonDiff = lonDiff,
    startedThisDay = startedThisDay,
    finishedThisDay = finishedThisDay,
    childEvents = childEvents?.childEventsToDomain() ?: listOf(),
    filled = filled,
    ignitionDuration = ignitionDuration,
    sensorId = sensorId,
    noTripsFurther = noTripsFurther,
    firstAfterNothing = firstAfterNothing,
    ignitionTotals = ignitionTotals
)

/**
 * Null entries are dropped before mapping.
 */
fun Collection<Event?>.childEventsToDomain() = mapNotNull { it?.childEventToDomain() }

/**
 * Adds limit, fuel values and speeding excess: maxSpeed 110, limit 90 and "110 km/h" give "20
 * km/h"; both strings are empty when maxSpeed is null.
 */
fun Event.childEventToDomain(summaryTrack: List<Position>? = null): UnitEvent =
    UnitEvent(
        id = id,
        from = from?.toDomain(),
        to = to?.toDomain(),
        name = "",
        value = null,
        formattedValue = formattedValue,
        customValue = null,
        avgSpeedWithMetrics = avgSpeedWithMetrics,
        distanceWithMetrics = distanceWithMetrics,
        maxSpeedWithMetrics = if (maxSpeed != null) addMetricsToSpeed(
            maxSpeed,
            maxSpeedWithMetrics
        ).toString() else "",
        distance = distance,
        type = type ?: 1,
        diffTime = if (((to?.timeMs ?: 0) - (from?.timeMs ?: 0)) > 0)
            ((to?.timeMs ?: 0) - (from?.timeMs ?: 0)) / 1000
        else
            0,
        track = summaryTrack ?: parseTrack(track),
        timeDiff = timeDiff ?: 0,
        latDiff = latDiff,
        lonDiff = lonDiff,
        limit = limit,
        speedingValueWithMetrics = if (maxSpeed != null && limit != null) addMetricsToSpeed(
            maxSpeed!! - limit!!,
            maxSpeedWithMetrics
        ).toString() else "",
        startedThisDay = startedThisDay,
        finishedThisDay = finishedThisDay,
        limitWithMetrics = limitWithMetrics,
        initialValue = fuelInitialValue,
        finalValue = fuelFinalValue,
        totalConsumption = fuelConsumption
    )

/**
 * Only id, name and the three value fields are copied; endpoints stay null.
 */
fun UnitEventModel.toDomain() = UnitEvent(
    id = id,
    from = null,
    to = null,
    name = name,
    value = value,
    formattedValue = formattedValue,
    customValue = customValue
)

// Decodes an encoded polyline string into a list of positions.
fun parseTrack(response: String?): MutableList<Position> {
    val list = mutableListOf<Position>()
    // Null or empty input yields an empty list.
    if (response == null) {
        return list
    }
    var index = 0
    val len = response.length
    // Running sums of decoded deltas, in units of 1e-5 degrees.
    var lat = 0.0
    var lng = 0.0
    while (index < len) {
        var b: Int
        var shift = 0
        var result = 1
        do {
            // Each character adds its code minus 64, shifted five bits further each time; a chunk
            // below 0x1f ends the value.
            b = response[index++].code - 63 - 1
            result += b shl shift
            shift += 5
        } while (b >= 0x1f)
        // Odd results are negative: 7 gives 3.inv() = -4, and 6 gives 3.
        lat += if (result and 1 != 0) {
            (result shr 1).inv().toDouble()
        } else {
            (result shr 1).toDouble()
        }
        shift = 0
        result = 1
        do {
            b = response[index++].code - 63 - 1
            result += b shl shift
            shift += 5
        } while (b >= 0x1f)
        lng += if (result and 1 != 0) ((result shr 1).inv().toDouble()) else (result shr 1).toDouble()
        // Points with either running coordinate exactly zero are skipped, yet their deltas still
        // count.
        if (lat != 0.0 && lng != 0.0) {
            val position = Position(latitude = lat * 1E-5, longitude = lng * 1E-5)
            list.add(position)
        }
    }
    return list
}
