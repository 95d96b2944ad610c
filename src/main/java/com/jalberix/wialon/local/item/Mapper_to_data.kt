/*
 * Converts stored records back into data models: units with an optional position, commands,
 * sensors, unit states and groups are each copied field by field. UnitWithPosition.toData converts
 * its position and sensors, then passes everything to UnitEntity.toData, which leaves any argument
 * it is not given as null. The list variants call the single-item mappers with no extras.
 */
package com.jalberix.wialon.local.item

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.ParameterData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.Driver
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.model.item.Trailer
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.composite.FullUnitWithGroup
import com.jalberix.wialon.local.composite.UnitWithPosition
import com.jalberix.wialon.local.sensor.SensorEntity
import com.jalberix.wialon.local.unitstate.UnitStateEntity

/**
 * No extras are passed, so sensors, custom and admin fields, parameters, drivers and trailers are
 * null in every result. Only the unit and its position carry over.
 */
fun Collection<UnitWithPosition>.toUnitWithPositionDataList(): List<UnitData> =
    map { it.toData() }

/**
 * Callers supply the details that a UnitWithPosition does not hold. Sensors arrive as stored
 * records and are converted here, while the other extras pass through unchanged. A missing
 * position stays null.
 */
fun UnitWithPosition.toData(
    sensors: List<SensorEntity>? = null,
    customFields: Map<Long, Pair<String, String>>? = null,
    adminFields: Map<Long, Pair<String, String>>? = null,
    parameters: List<ParameterData>? = null,
    drivers: List<Driver>? = null,
    trailer: List<Trailer>? = null
): UnitData = unit.toData(
    position = position?.toData(),
    sensor = sensors?.toData(),
    customFields = customFields,
    adminFields = adminFields,
    parameters = parameters,
    drivers = drivers,
    trailers = trailer
)

@JvmName("toCommandDataList")
fun Collection<CommandEntity>.toCommandDataList(): List<CommandData> =
    map { it.toData() }

fun CommandEntity.toData(): CommandData {
    return CommandData(
        name = name,
        accessLevel = accessLevel,
        commandType = commandType,
        connectionType = connectionType,
        id = id,
        params = params
    )
}


/**
 * Each result has a null position, null sensors and null extras.
 */
fun Collection<UnitEntity>.toUnitDataList(): List<UnitData> =
    map { it.toData() }

fun UnitEntity.toData(
    position: PositionData? = null,
    sensor: List<SensorData>? = null,
    customFields: Map<Long, Pair<String, String>>? = null,
    adminFields: Map<Long, Pair<String, String>>? = null,
    parameters: List<ParameterData>? = null,
    drivers: List<Driver>? = null,
    trailers: List<Trailer>? = null
): UnitData {
    return UnitData(
        id = id,
        uid = uid,
        name = name,
        position = position,
        hardware = hardware,
        firstPhoneNumber = firstPhoneNumber,
        secondPhoneNumber = secondPhoneNumber,
        sensors = sensor,
        iconUrl = iconUrl,
        changeIconCounter = changeIconCounter,
        userAccessLevel = userAccessLevel,
        measureSystem = measureSystem,
        property = property,
        mileageCounter = mileageCounter,
        engineHoursCounter = engineHoursCounter,
        gprsCounter = gprsCounter,
        customFields = customFields,
        adminFields = adminFields,
        parameters = parameters,
        drivers = drivers,
        trailers = trailers,
        unitConnectionStatus = unitConnectionStatus
    )
}

fun PositionEntity.toData(): PositionData {
    return PositionData(
        latitude = latitude,
        longitude = longitude,
        altitude = altitude,
        speed = speed,
        course = course,
        satellitesCount = satellitesCount,
        time = time,
        flag = flag
    )
}

fun Collection<SensorEntity>.toData(): List<SensorData> =
    map { it.toData() }

/**
 * The arguments are positional, so their order must match the SensorData constructor. The last
 * argument is always null, so that value is never restored from the stored record.
 */
fun SensorEntity.toData(): SensorData {
    return SensorData(
        unitId,
        sensorId,
        name,
        type,
        description,
        metrics,
        sensorFlags,
        parameter,
        configuration,
        null
    )
}

/**
 * Both endpoints are always built as Point objects. A state stored without a start or end comes
 * back as a Point with null time and coordinates, not as a null endpoint.
 */
fun UnitStateEntity.toData() = UnitState(
    from = Point(
        timeMs = from_t,
        y = from_y,
        x = from_x
    ),
    to = Point(
        timeMs = to_t,
        y = to_y,
        x = to_x
    ),
    id = unitId,
    ignition = ignition,
    state = state,
    maxSpeed = maxSpeed,
    currSpeed = currSpeed,
    avgSpeed = avgSpeed,
    avgSpeedWithMetrics = avgSpeedWithMetrics,
    distance = distance,
    distanceWithMetrics = distanceWithMetrics,
    odometer = odometer,
    course = course,
    altitude = altitude
)

/**
 * Keys the converted states by unit id. If two records share an id, the one later in iteration
 * order wins.
 */
fun Collection<UnitStateEntity>.toData_2() = this.map { it.toData() }.associateBy { it.id }

@JvmName("convertToGroupedUnits")
fun convertToGroupedUnits(list: List<FullUnitWithGroup>): Map<GroupData, List<UnitData>> {
    val result = HashMap<GroupData, MutableList<UnitData>>()

    for (item in list) {
        val position = item.position?.toData()
        val unit = item.unit?.toData(position)
        val group = item.group?.toData()

        group ?: continue

        // Groups without units still get an (empty) entry
        if (!result.containsKey(group)) {
            result[group] = mutableListOf()
        }

        if (unit != null) {
            // The step above has already added this key, so the lookup is non-null.
            result[group]!!.add(unit)
        }
    }

    return result
}

/**
 * Produces GroupData values by mapping each GroupEntity through toData.
 */
fun Collection<GroupEntity>.toGroupEntityList() = this.map { it.toData() }

fun GroupEntity.toData(): GroupData {
    return GroupData(
        id = id,
        name = name,
        iconUrl = iconUrl,
        unitIds = unitIds
    )
}
