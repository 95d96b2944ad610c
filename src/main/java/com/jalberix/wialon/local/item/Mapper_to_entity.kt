/*
 * Converts data models into stored records: units, positions, commands, unit states, sensors and
 * groups. A unit is split up. UnitData.toEntity keeps only the unit's own fields, its position
 * becomes a PositionEntity keyed by the unit id, and its commands become CommandEntity rows tagged
 * with that id.
 */
package com.jalberix.wialon.local.item

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.composite.UnitWithPosition
import com.jalberix.wialon.local.sensor.SensorEntity
import com.jalberix.wialon.local.unitstate.UnitStateEntity

@JvmName("toUnitWithPositionList")
fun Collection<UnitData>.toUnitWithPositionList(): List<UnitWithPosition> =
    map { it.toUnitWithPosition() }

fun UnitData.toUnitWithPosition(): UnitWithPosition {
    // The unit entity is built first so that its id can key the position record.
    val unit = toEntity()

    return UnitWithPosition(
        unit = unit,
        position = position?.toEntity(unit.id)
    )
}

/**
 * Units whose commands are null add nothing. Example: unit 7 with two commands and unit 8 with
 * none yield two entities, both with unitId 7.
 */
fun Collection<UnitData>.toCommands(): List<CommandEntity> =
    flatMap { it.toCommandEntities() ?: emptyList() }

fun UnitData.toCommandEntities(): List<CommandEntity>? =
    commands?.map { it.toCommandEntity(id) }

@JvmName("toCommandEntity")
fun Collection<CommandData>.toCommandEntity(id: Long): List<CommandEntity> =
    map { it.toCommandEntity(id) }

/**
 * The CommandData id is not passed on, and unitId is set after construction. The entity is
 * therefore tied to the given unit id, not to any id held in CommandData.
 */
fun CommandData.toCommandEntity(id: Long): CommandEntity {
    val entity = CommandEntity(
        name = name,
        accessLevel = accessLevel,
        commandType = commandType,
        connectionType = connectionType,
        params = params
    )
    entity.unitId = id

    return entity
}

@JvmName("toUnitEntityList")
fun Collection<UnitData>.toUnitEntityList(): List<UnitEntity> =
    map { it.toEntity() }

/**
 * Position, sensors, commands, custom and admin fields, parameters, drivers and trailers are not
 * copied here. toUnitWithPosition and toCommands handle position and commands.
 */
fun UnitData.toEntity(): UnitEntity {
    return UnitEntity(
        id = id,
        uid = uid,
        name = name,
        hardware = hardware,
        firstPhoneNumber = firstPhoneNumber,
        secondPhoneNumber = secondPhoneNumber,
        iconUrl = iconUrl,
        changeIconCounter = changeIconCounter,
        userAccessLevel = userAccessLevel,
        measureSystem = measureSystem,
        property = property,
        mileageCounter = mileageCounter,
        engineHoursCounter = engineHoursCounter,
        unitConnectionStatus = unitConnectionStatus,
        gprsCounter = gprsCounter
    )
}

@JvmName("toDao")
fun Collection<UnitState>.toDao() = this.map { it.toDao() }

/**
 * A null start or end point leaves its time and both coordinates null. UnitStateEntity.toData
 * later rebuilds it as a Point with null fields.
 */
fun UnitState.toDao() = UnitStateEntity(
    unitId = this.id,
    from_t = this.from?.timeMs,
    from_x = this.from?.x,
    from_y = this.from?.y,
    to_t = this.to?.timeMs,
    to_x = this.to?.x,
    to_y = this.to?.y,
    state = this.state,
    ignition = this.ignition,
    maxSpeed = this.maxSpeed,
    currSpeed = this.currSpeed,
    avgSpeed = this.avgSpeed,
    avgSpeedWithMetrics = this.avgSpeedWithMetrics,
    distance = this.distance,
    distanceWithMetrics = this.distanceWithMetrics,
    odometer = this.odometer,
    course = this.course,
    altitude = this.altitude
)

fun PositionData.toEntity(unitId: Long): PositionEntity {
    return PositionEntity(
        unitId = unitId,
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

@JvmName("toSensorEntityList")
fun Collection<SensorData>.toSensorEntityList(): List<SensorEntity> =
    map { it.toEntity() }

/**
 * Unlike positions and commands, the unit id comes from the sensor data itself rather than from a
 * parameter.
 */
fun SensorData.toEntity(): SensorEntity {
    return SensorEntity(
        sensorId = sensorId,
        name = name,
        type = type,
        description = description,
        metrics = metrics,
        sensorFlags = sensorFlags,
        parameter = parameter,
        configuration = configuration,
        unitId = unitId
    )
}

@JvmName("toGroupEntityList")
fun Collection<GroupData>.toGroupEntityList() = this.map { it.toEntity() }

fun GroupData.toEntity(): GroupEntity {
    return GroupEntity(
        id = id,
        name = name,
        iconUrl = iconUrl,
        unitIds = unitIds
    )
}
