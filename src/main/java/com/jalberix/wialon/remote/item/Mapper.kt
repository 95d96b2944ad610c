/*
 * Converts remote models into the app's data models and, for notifications, back into remote
 * templates. Each collection function maps every element through the matching single-item
 * converter, so one failing element fails the whole list. The same Item type becomes a unit,
 * group, resource, hardware or user record depending on which converter the caller picks. Several
 * converters throw NullPointerException when a required field such as id is null. Report and
 * notification templates without a resource id get 0.
 */
package com.jalberix.wialon.remote.item

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.HardwareData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.item.Driver
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.Trailer
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitPropertyData
import com.jalberix.wialon.data.model.item.UserPropertyData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.wialon.data.repository.reports.BindingData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.repository.reports.ReportTemplateDetailsData
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.commands.Command
import com.jalberix.wialon.remote.model.Features
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.model.MobileAppModel
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.model.Position
import com.jalberix.wialon.remote.model.Property
import com.jalberix.wialon.remote.model.Sensor
import com.jalberix.wialon.remote.model.reports.ReportBindingModel
import com.jalberix.wialon.remote.model.reports.ReportTemplateDetailsModel
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel

/**
 * Drivers and trailers are handed unchanged to every unit in the collection, so each unit gets the
 * same lists.
 */
fun Collection<Item>.toAppUnitDataList(
    drivers: List<Driver>? = null,
    trailers: List<Trailer>? = null
) =
    map {
        it.toUnitData(drivers, trailers)
    }

/**
 * Requires a non-null id and throws NullPointerException otherwise; most other fields are copied
 * as they are. Nested position, property, sensors and commands are converted only when present and
 * stay null otherwise. messageTime is taken from lastMessage only when its type is "ud"; any other
 * type gives null.
 */
fun Item.toUnitData(drivers: List<Driver>? = null, trailers: List<Trailer>? = null): UnitData {
    // Read once into a non-null local so the same Long can serve both as the unit id and as the
    // owner id passed to every sensor.
    val unitNotNullId = id ?: throw NullPointerException()
    return UnitData(
        id = unitNotNullId,
        uid = uid,
        name = name,
        hardware = hardware,
        firstPhoneNumber = firstPhoneNumber,
        secondPhoneNumber = secondPhoneNumber,
        iconUrl = iconUrl,
        changeIconCounter = changeIconCounter,
        userAccessLevel = userAccessLevel,
        measureSystem = measureSystem,
        position = position?.toData(),
        property = property?.toUnitPropertyData(),
        mileageCounter = mileageCounter,
        engineHoursCounter = engineHoursCounter,
        gprsCounter = gprsCounter,
        sensors = sensors?.toSensorData(unitNotNullId),
        commands = commands?.toCommandData(),
        drivers = drivers,
        trailers = trailers,
        customFields = customFields,
        adminFields = adminFields,
        parameters = parameters,
        unitConnectionStatus = netConn,
        messageTime = lastMessage?.takeIf { it.type == "ud" }?.time
    )
}

/**
 * Returns null when time is null, so a position without a timestamp is dropped and the unit's
 * position becomes null.
 */
fun Position.toData(): PositionData? {
    return time?.let {
        PositionData(
            latitude = latitude,
            longitude = longitude,
            altitude = altitude,
            speed = speed,
            course = course,
            satellitesCount = satellitesCount,
            time = it,
            flag = flag
        )
    }
}

fun Collection<Item>.toGroupDataList() =
    map {
        it.toGroupData()
    }

/**
 * id, name and unitIds are all required, and a null in any of them throws NullPointerException;
 * only iconUrl may be null.
 */
fun Item.toGroupData(): GroupData = GroupData(
    id = id ?: throw NullPointerException(),
    name = name ?: throw NullPointerException(),
    iconUrl = iconUrl,
    unitIds = unitIds ?: throw NullPointerException()
)

fun Collection<Item>.toResourceDataList() =
    map {
        it.toResourceData()
    }

/**
 * Only the id is kept, and a null id throws NullPointerException.
 */
fun Item.toResourceData(): ResourceData =
    ResourceData(id = id ?: throw NullPointerException())

/**
 * Keeps only templates whose type is "avl_unit_group" or "avl_unit" and drops every other type
 * before converting.
 */
fun Collection<ReportTemplateModel>.toReportTemplatesDataList() =
    filter { it.templateType == "avl_unit_group" || it.templateType == "avl_unit" }
        .map {
            it.toData()
        }

/**
 * Unlike the filtered variant above, this converts every template whatever its type.
 */
fun Collection<ReportTemplateModel>.toEmptyReportTemplatesDataList() =
    map {
        it.toData()
    }

/**
 * isUnit is true only for "avl_unit", so a group template gives false; a null resourceId becomes
 * 0.
 */
fun ReportTemplateModel.toData() = ReportTemplateData(
    id = id,
    isUnit = templateType == "avl_unit",
    name = name,
    resourceId = resourceId ?: 0
)

/**
 * The same bindings object is attached to every converted details entry.
 */
fun Collection<ReportTemplateDetailsModel>.toReportTemplateDetailsDataList(bindings: BindingData) =
    map {
        it.toData(bindings)
    }

fun ReportTemplateDetailsModel.toData(bindings: BindingData) = ReportTemplateDetailsData(
    id = id,
    name = name,
    templateType = templateType,
    bindings = bindings
)

/**
 * unitsByGroupBinding on the remote model is copied into the plural unitsByGroupBindings field.
 */
fun ReportBindingModel.toData() = BindingData(
    unitBindings = unitBindings,
    groupBindings = groupBindings,
    unitsByGroupBindings = unitsByGroupBinding
)

fun Collection<Item>.toHardwareDataList() =
    map {
        it.toHardwareData()
    }

/**
 * Only the id is kept, and a null id throws NullPointerException.
 */
fun Item.toHardwareData(): HardwareData =
    HardwareData(id = id ?: throw NullPointerException())

/**
 * id, resourceId, name, measureSystem and userAccessLevel are required and throw
 * NullPointerException when null. A missing property gives a default UserPropertyData. When
 * features is null, every service flag is false. Yandex availability is true if either
 * "yandex_service" or "own_yandex_service" is on.
 */
fun Item.toUserData(features: Features?): UserData {
    val allowedServices = features?.allowedServices
    return UserData(
        id = id ?: throw NullPointerException(),
        resourceId = resourceId ?: throw NullPointerException(),
        name = name ?: throw NullPointerException(),
        measureUser = measureSystem ?: throw NullPointerException(),
        property = property?.toUserPropertyData() ?: UserPropertyData(),
        isGoogleServicesAvailable = allowedServices.checkIsServiceOn("google_service"),
        isYandexServicesAvailable = allowedServices.checkIsServiceOn("yandex_service") ||
                allowedServices.checkIsServiceOn("own_yandex_service"),
        isOwnGoogleServicesAvailable = allowedServices.checkIsServiceOn("own_google_service"),
        isMessagesAvailable = allowedServices.checkIsServiceOn("messages"),
        isLocatorAvailable = allowedServices.checkIsServiceOn("locator"),
        isDashboardAvailable = allowedServices.checkIsServiceOn("monitoring_dashboard"),
        isReportsAvailable = allowedServices.checkIsServiceOn("reporttemplates"),
        isGeoFencesAvailable = allowedServices.checkIsServiceOn("zones_library"),
        isNotificationsAvailable = allowedServices.checkIsServiceOn("notifications"),
        isPushAvailable = allowedServices.checkIsServiceOn("mobile_apps"),
        isSensorsAvailable = allowedServices.checkIsServiceOn("unit_sensors"),
        userAccessLevel = userAccessLevel ?: throw NullPointerException(),
        mobileApps = mobileAppsModels?.values?.toData()
    )
}

/**
 * True only when the map is non-null, has the key and its value is exactly 1. For example,
 * {"locator": 1} gives true, {"locator": 2} gives false and a null map gives false.
 */
fun Map<String, Int>?.checkIsServiceOn(service: String): Boolean =
    this != null && containsKey(service) && this[service] == 1

/**
 * Fields read from customProperty or appSettings become null when that part of the model is null.
 */
fun MobileAppModel.toData() = MobileAppData(
    id = id,
    name = name,
    registrationId = registrationId,
    e = this.e,
    userId = customProperty?.userId,
    userName = customProperty?.userName,
    sl = customProperty?.sl,
    soundName = customProperty?.soundName,
    appId = appSettings?.appId,
    device = appSettings?.device,
    pushType = appSettings?.pushType,
    urlHash = customProperty?.urlHash
)

/**
 * mobileAppsModels values are passed here, so the map keys are not kept in the result.
 */
fun Collection<MobileAppModel>.toData() =
    map {
        it.toData()
    }

/**
 * isHosting is true only when monitoringMode equals 1. showDirection tests the bit with value 2: 3
 * gives true, 6 gives true, 1 gives false, and null stays null.
 */
fun Property.toUserPropertyData() = UserPropertyData(
    email = email,
    isHosting = monitoringMode == 1,
    mobileMonitoringUnitIds = mobileMonitoringUnitIds,
    hostingMonitoringUnitIds = hostingMonitoringUnitIds,
    hostingMonitoringUnitsCreatedIds = hostingMonitoringUnitsCreatedIds,
    mobileMonitoringUnitsCreatedIds = mobileMonitoringUnitsCreatedIds,
    mobileMonitoringGroupIds = mobileMonitoringGroupIds,
    hostingMonitoringGroupIds = hostingMonitoringGroupIds,
    mapLayer = mapLayer,
    googleTraffic = trafficLayer,
    unitIcons = unitIcons,
    unitNames = unitNames,
    groupUnits = groupUnits,
    geofences = geofences,
    geofenceInsteadAddress = geofenceInsteadAddress,
    timeZone = timeZone,
    addressFormat = addressFormat,
    showDirection = showDirection?.let { (it and 2) == 2 },
    notifications = userNotifications,
    mapZonesOld = mapZonesOld,
    mapZones = mapZones,
    znsn = znsn,
    zlg = zlg,
    ringtoneId = ringtoneId,
    gprsDuration = gprsDuration,
    moveDuration = moveDuration
)

/**
 * Of the unit's properties, only imageRotation is carried over.
 */
fun Property.toUnitPropertyData() = UnitPropertyData(
    imageRotation = imageRotation
)

/**
 * The map keys are ignored; each sensor value is converted in the order the map yields its values.
 */
fun Map<Long, Sensor>.toSensorData(unitId: Long) =
    values.map { it.toSensorData(unitId) }

/**
 * Arguments are positional, so their order must follow the SensorData constructor. The last one is
 * always passed as null. A null sensor id throws NullPointerException.
 */
fun Sensor.toSensorData(unitId: Long) =
    SensorData(
        unitId,
        id ?: throw NullPointerException(),
        name,
        type,
        description,
        metrics,
        sensorFlags,
        parameter,
        configuration,
        null
    )

fun List<Command>.toCommandData() =
    map {
        it.toCommandData()
    }

/**
 * The remote linkType becomes connectionType; the other fields are copied by name.
 */
fun Command.toCommandData() = CommandData(
    name = name,
    commandType = commandType,
    params = params,
    accessLevel = accessLevel,
    connectionType = linkType
)

/**
 * Only AVL_UNIT and AVL_UNIT_GROUP can be converted; any other key throws IllegalArgumentException
 * and fails the whole map. Units are built without drivers or trailers. Values are typed List<*>,
 * so callers must cast them to the unit or group list they expect.
 */
fun Map<ItemType, List<Item>>.toDataItems() = this
    .map { (k, v) ->
        val list: List<*> = when (k) {
            ItemType.AVL_UNIT -> v.toAppUnitDataList()
            ItemType.AVL_UNIT_GROUP -> v.toGroupDataList()
            else -> throw IllegalArgumentException("There is no parser for $k")
        }
        return@map k to list
    }.toMap()

fun Collection<NotificationTemplate>.toNotificationTemplatesDataList() =
    map {
        it.toData()
    }

/**
 * itemsIds is copied into a new list, and a null resourceId becomes 0.
 */
fun NotificationTemplate.toData() = NotificationData(
    id = id,
    name = name,
    text = text,
    activationTime = activationTime,
    deactivationTime = deactivationTime,
    maxAlarmCount = maxAlarmCount,
    maxTimeBetween = maxTimeBetween,
    timeOfAlarm = timeOfAlarm,
    minDurationAlertState = minDurationAlertState,
    minDurationPreviousState = minDurationPreviousState,
    periodOfControl = periodOfControl,
    flags = flags,
    timezone = timezone,
    language = language,
    itemsIds = itemsIds.toList(),
    actions = actions,
    controlType = controlType,
    resourceId = resourceId ?: 0,
    alarmCount = alarmCount,
    controlParameters = controlParameters
)

fun Collection<NotificationTemplateDetailed>.toDataList() =
    map {
        it.toData()
    }

/**
 * controlType is read as a JSON object: its "t" string becomes controlType and its "p" object
 * becomes controlParameters. A controlType that is not an object, or that has "t" or "p" missing
 * or of the wrong kind, throws.
 */
fun NotificationTemplateDetailed.toData() = NotificationData(
    id = id,
    name = name,
    text = text,
    activationTime = activationTime,
    deactivationTime = deactivationTime,
    maxAlarmCount = maxAlarmCount,
    maxTimeBetween = maxTimeBetween,
    timeOfAlarm = timeOfAlarm,
    minDurationAlertState = minDurationAlertState,
    minDurationPreviousState = minDurationPreviousState,
    periodOfControl = periodOfControl,
    flags = flags,
    timezone = timezone,
    language = language,
    itemsIds = itemsIds.toList(),
    actions = actions,
    controlType = controlType.asJsonObject["t"].asString,
    resourceId = resourceId ?: 0,
    alarmCount = alarmCount,
    controlParameters = controlType.asJsonObject["p"].asJsonObject
)

fun Collection<NotificationData>.toNotificationTemplatesList() =
    map {
        it.toRemote()
    }

/**
 * Reverses the conversion above for sending to the server: itemsIds becomes an array again, and
 * resourceId is assigned on the built template instead of being passed to the constructor.
 */
fun NotificationData.toRemote() = NotificationTemplate(
    id = id,
    name = name,
    text = text,
    activationTime = activationTime,
    deactivationTime = deactivationTime,
    maxAlarmCount = maxAlarmCount,
    maxTimeBetween = maxTimeBetween,
    timeOfAlarm = timeOfAlarm,
    minDurationAlertState = minDurationAlertState,
    minDurationPreviousState = minDurationPreviousState,
    periodOfControl = periodOfControl,
    flags = flags,
    timezone = timezone,
    language = language,
    itemsIds = itemsIds.toTypedArray(),
    actions = actions,
    controlType = controlType,
    alarmCount = alarmCount,
    controlParameters = controlParameters
).also { it.resourceId = resourceId }
