/*
 * Converts unit, group, resource, parameter, position and sensor data from the server into domain
 * types. Icon URLs get the session id appended as a query, and names default to an empty string. A
 * unit's sensors, position, parameters, drivers and trailers are converted along with it.
 */
package com.jalberix.wialon.data.repository.item

import com.google.gson.JsonParser
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.ParameterData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.utils.ServerTime
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.Parameter
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.Resource
import com.jalberix.wialon.domain.entities.Sensor
import com.jalberix.wialon.domain.entities.SimpleUnit

/**
 * A null URL stays null; any other URL gets the sid, so "u.png" and "s1" give "u.png?sid=s1".
 */
private fun iconWithSid(iconUrl: String?, sid: String) = iconUrl?.let { "$it?sid=$sid" }

fun List<UnitData>.toSimpleUnitList(sid: String): List<SimpleUnit> =
    map { SimpleUnit(it.id, it.name ?: "", iconWithSid(it.iconUrl, sid)) }

fun GroupData.toDomain(sid: String): Group = Group(id, name, iconWithSid(iconUrl, sid), unitIds)

fun List<GroupData>.toGroupList(sid: String): List<Group> = map { it.toDomain(sid) }

fun List<ResourceData>.toResourcesList(): List<Resource> = map { Resource(it.id) }

fun List<ParameterData>.toDomainParameters(): List<Parameter> = map { Parameter(it.name, it.value, it.time) }

fun PositionData.toDomain(): Position =
    Position(latitude, longitude, altitude, speed, course, satellitesCount, time, flag)

fun List<SensorData>.toDomain(): List<Sensor> = map {
    // The sensor's configuration says whether it shows in the unit's popup and where
    val configuration = try {
        it.configuration?.let { c -> JsonParser.parseString(c).asJsonObject }
    } catch (e: Exception) {
        null
    }
    Sensor(
        it.unitId, it.sensorId, it.name, it.type, it.description, it.metrics, it.sensorFlags, it.parameter,
        configuration?.get("appear_in_popup")?.asBoolean,
        configuration?.get("pos")?.asInt,
        it.value
    )
}

fun UnitData.toDomain(
    sid: String,
    measureUser: Int,
    serverTime: ServerTime,
    isShowDirection: Boolean,
    isAvailableParameters: Boolean
): AppUnit = AppUnit(
    id = id,
    uid = uid,
    name = name ?: "",
    hardware = hardware,
    firstPhoneNumber = firstPhoneNumber,
    secondPhoneNumber = secondPhoneNumber,
    iconUrl = iconWithSid(iconUrl, sid),
    changeIconCounter = changeIconCounter,
    userAccessLevel = userAccessLevel,
    measureSystem = measureSystem,
    userMeasureSystem = measureUser,
    position = position?.toDomain(),
    mileageCounter = mileageCounter,
    engineHoursCounter = engineHoursCounter,
    gprsCounter = gprsCounter,
    sensor = sensors?.toDomain(),
    drivers = drivers?.map { (it.name ?: "") to (it.phone ?: "") },
    trailer = trailer?.map { (it.name ?: "") to (it.id ?: "") },
    parameters = if (isAvailableParameters) parameters?.toDomainParameters() else null,
    customFields = customFields,
    adminFields = adminFields,
    isIconRotate = property?.imageRotation,
    showDirection = isShowDirection,
    hasCommands = !commands.isNullOrEmpty(),
    serverTime = com.jalberix.wialon.domain.entities.ServerTime(serverTime.time, serverTime.timeZone),
    connectionStatus = unitConnectionStatus,
    lastUpdate = messageTime
)

fun List<UnitData>.toAppUnitList(
    sid: String,
    measureUser: Int,
    serverTime: ServerTime,
    isShowDirection: Boolean,
    isAvailableParameters: Boolean
): List<AppUnit> = map { it.toDomain(sid, measureUser, serverTime, isShowDirection, isAvailableParameters) }
