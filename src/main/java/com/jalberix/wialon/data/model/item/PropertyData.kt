/*
 * Keys for property values kept in an inherited field map typed only as Any, in the same way
 * ItemData keys items; UnitPropertyData lists just IMAGE_ROTATION of these 27 keys as available.
 */
package com.jalberix.wialon.data.model.item

abstract class PropertyData : MappedData<PropertyData.Field, Any>() {
    enum class Field {
        IMAGE_ROTATION,
        EMAIL,
        IS_HOSTING,
        MAP_LAYER,
        UNIT_ICONS,
        UNIT_NAMES,
        GROUP_UNITS,
        GEOFENCES,
        GOOGLE_TRAFFIC,
        GEOFENCE_INSTEAD_ADDRESS,
        MOBILE_MONU,
        HOSTING_MONU,
        HOSTING_MONUNITSUPDATE,
        MOBILE_MONUNITSUPDATE,
        MOBILE_MONGR,
        HOSTING_MONGR,
        TIME_ZONE,
        ADDRESS_FORMAT,
        SHOW_DIRECTION,
        MESSAGES,
        MAP_ZONES_OLD,
        MAP_ZONES,
        MAP_ZNSN,
        MAP_ZLG,
        RINGTONE_ID,
        GPRS_DURATION,
        MOVE_DURATION
    }
}
