/*
 * Keys under which an item keeps its values in the inherited field map, whose values are typed
 * only as Any; UnitData lists the subset it uses in availableFields and reads each entry back by
 * cast.
 */
package com.jalberix.wialon.data.model.item

abstract class ItemData : MappedData<ItemData.Field, Any>() {
    enum class Field {
        ID,
        UID,
        NAME,
        HARDWARE,
        FIRST_PHONE,
        SECOND_PHONE,
        ICON_URL,
        CHANGE_ICON_COUNTER,
        USER_ACCESS_LEVEL,
        MEASURE_SYSTEM,
        COMMANDS,
        POSITION,
        SENSORS,
        PROPERTY,
        ENGINE_HOURS_COUNTER,
        MILEAGE_COUNTER,
        GPRS_COUNTER,
        MESSAGES,
        MOBILE_APP,
        NOTIFICATIONS,
        PARAMETERS,
        MESSAGE_TIME,
        MESSAGE_FLAG,
        REPORTS_TEMPLATES,
        UNIT_CONNECTION_STATUS,
        GEOFENCES
    }
}
