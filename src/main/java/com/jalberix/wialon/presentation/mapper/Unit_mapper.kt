/*
 * Converts domain units, sensors, parameters, positions, addresses and unit states into
 * presentation models, and sorts unit, group and visibility-item lists by name. A unit conversion
 * calls the smaller converters for its nested position, sensors, parameters and address, but only
 * when that nested value is non-null. List converters map one element at a time. The unit and
 * visibility-item list converters then sort the result with NaturalOrderComparator on the name. No
 * function keeps state between calls.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Parameter
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.Sensor
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityItem
import com.jalberix.wialon.presentation.model.AddressModel
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.model.ParameterModel
import com.jalberix.wialon.presentation.model.PositionModel
import com.jalberix.wialon.presentation.model.SensorModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.UnitStateModel

/**
 * Builds a UnitModel with state passed explicitly as null, and turns a null uid into an empty
 * string. serverTime is split into time and zone, and both are null when serverTime is null. The
 * field list repeats the overload below, so a new UnitModel field must be set in both.
 */
fun AppUnit.toPresentation(): UnitModel = UnitModel(
    id = id,
    uid = uid ?: "",
    name = name,
    hardware = hardware,
    firstPhoneNumber = firstPhoneNumber,
    secondPhoneNumber = secondPhoneNumber,
    iconUrl = iconUrl,
    changeIconCounter = changeIconCounter,
    userAccessLevel = userAccessLevel,
    measureSystem = measureSystem,
    userMeasureSystem = userMeasureSystem,
    position = position?.toPresentation(),
    sensors = sensor?.toPresentation(),
    mileageCounter = mileageCounter,
    engineHoursCounter = engineHoursCounter,
    gprsCounter = gprsCounter,
    drivers = drivers,
    trailer = trailer,
    parameters = parameters?.toPresentationModel(),
    customFields = customFields,
    adminFields = adminFields,
    isIconRotate = isIconRotate,
    address = address?.toPresentationModel(),
    showDirection = showDirection,
    hasCommands = hasCommands,
    hasReportTemplates = hasReportTemplates,
    connectionStatus = connectionStatus,
    serverTimeInMs = serverTime?.timeInMs,
    serverTimeZone = serverTime?.timeZone,
    lastMessageTime = lastUpdate,
    state = null
)

/**
 * Uses the same mapping as the overload above, but fills state from the argument. A null argument
 * still gives a null state.
 */
fun AppUnit.toPresentation(state: UnitState?): UnitModel = UnitModel(
    id = id,
    uid = uid ?: "",
    name = name,
    hardware = hardware,
    firstPhoneNumber = firstPhoneNumber,
    secondPhoneNumber = secondPhoneNumber,
    iconUrl = iconUrl,
    changeIconCounter = changeIconCounter,
    userAccessLevel = userAccessLevel,
    measureSystem = measureSystem,
    userMeasureSystem = userMeasureSystem,
    position = position?.toPresentation(),
    state = state?.toPresentation(),
    sensors = sensor?.toPresentation(),
    mileageCounter = mileageCounter,
    engineHoursCounter = engineHoursCounter,
    gprsCounter = gprsCounter,
    drivers = drivers,
    trailer = trailer,
    parameters = parameters?.toPresentationModel(),
    customFields = customFields,
    adminFields = adminFields,
    isIconRotate = isIconRotate,
    address = address?.toPresentationModel(),
    showDirection = showDirection,
    hasCommands = hasCommands,
    hasReportTemplates = hasReportTemplates,
    connectionStatus = connectionStatus,
    serverTimeInMs = serverTime?.timeInMs,
    serverTimeZone = serverTime?.timeZone,
    lastMessageTime = lastUpdate
)

/**
 * Keeps the collection's iteration order, and an empty collection gives an empty list.
 */
fun Collection<Sensor>.toPresentation(): List<SensorModel> = this.map { it.toPresentation() }

fun Sensor.toPresentation(): SensorModel = SensorModel(
    unitId = unitId,
    sensorId = sensorId,
    name = name,
    type = type,
    description = description,
    metrics = metrics,
    sensorFlags = sensorFlags,
    parameter = parameter,
    appearInPopup = appearInPopup,
    position = position,
    value = value
)

fun Collection<Parameter>.toPresentationModel(): List<ParameterModel> = this.map { it.toPresentation() }

fun Parameter.toPresentation(): ParameterModel = ParameterModel(
    name = name,
    value = value,
    time = time
)

/**
 * Uses the stateless overload, so every resulting model has a null state. sortedWith is stable, so
 * units whose names compare as equal keep their input order. A new comparator is created for each
 * comparison.
 */
fun List<AppUnit>.toPresentation(): List<UnitModel> = this.map { it.toPresentation() }.sortedWith { first, second -> NaturalOrderComparator().compare(first.name, second.name) }

/**
 * Sorts already converted models with the same name ordering as the converter above, without
 * remapping them.
 */
fun List<UnitModel>.unitNaturalOrderSort(): List<UnitModel> = this.sortedWith { first, second -> NaturalOrderComparator().compare(first.name, second.name) }

fun List<GroupModel>.groupNaturalOrderSort(): List<GroupModel> = this.sortedWith { first, second -> NaturalOrderComparator().compare(first.name, second.name) }

fun Position.toPresentation(): PositionModel = PositionModel(
    latitude = latitude,
    longitude = longitude,
    altitude = altitude,
    speed = speed,
    course = course,
    satellitesCount = satellitesCount,
    time = time,
    flag = flag
)

/**
 * Swaps each item key for its id and keeps the Boolean. If two items share an id, mapKeys keeps
 * the value of the later entry.
 */
fun Map<ContentVisibilityItem, Boolean>.convertToUnitIds(): Map<Long, Boolean> = mapKeys { it.key.id }

/**
 * Copies each SimpleUnit's id, name and iconUrl into a new ItemModel with false as its last
 * argument, wraps it in a ContentVisibilityItem, and sorts the result by the item's name.
 */
fun List<SimpleUnit>.convertToContentVisibilityItems(): List<ContentVisibilityItem> = map { ContentVisibilityItem(ItemModel(it.id, it.name, it.iconUrl, false)) }.sortedWith { first, second -> NaturalOrderComparator().compare(first.name, second.name) }

fun List<Address>.toPresentationModel(): List<AddressModel> = this.map { it.toPresentation() }

fun Address.toPresentation(): AddressModel = AddressModel(
    name = name,
    color = color
)

/**
 * Flattens the optional from and to points, with x taking longitude and y taking latitude. For
 * example, latitude 50 and longitude 30 give from_x 30 and from_y 50. A null point leaves all
 * three of its fields null, and a null serverTime leaves both server fields null.
 */
fun UnitState.toPresentation(): UnitStateModel = UnitStateModel(
    from_t_ms = this.from?.timeMs,
    from_x = this.from?.longitude,
    from_y = this.from?.latitude,
    to_t_ms = this.to?.timeMs,
    to_x = this.to?.longitude,
    to_y = this.to?.latitude,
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
    altitude = this.altitude,
    serverTimeInMs = this.serverTime?.timeInMs,
    serverTimeZone = this.serverTime?.timeZone
)
