/*
 * Stores a user's settings in the key-value fields map inherited from PropertyData, with each
 * typed property reading and writing one Field key. The constructor takes every setting as an
 * optional parameter, and the init block copies each one through its setter, so every key listed
 * in availableFields is assigned at construction. Most reads use safe casts, so a missing key or a
 * value of another type comes back as null. Only mapZonesOld and mapZones have public setters;
 * only this class can call the others.
 */
package com.jalberix.wialon.data.model.item

import com.jalberix.wialon.data.model.UserNotificationModel

class UserPropertyData(
    email: String? = null,
    isHosting: Boolean = true,
    mobileMonitoringUnitIds: List<Long>? = null,
    hostingMonitoringUnitIds: List<Long>? = null,
    hostingMonitoringUnitsCreatedIds: List<Long>? = null,
    mobileMonitoringUnitsCreatedIds: List<Long>? = null,
    mobileMonitoringGroupIds: Map<Long, List<Long>>? = null,
    hostingMonitoringGroupIds: Map<Long, List<Long>>? = null,
    mapLayer: Int? = null,
    googleTraffic: Int? = null,
    unitIcons: Int? = null,
    unitNames: Int? = null,
    groupUnits: Int? = null,
    geofences: Int? = null,
    geofenceInsteadAddress: Int? = null,
    timeZone: Int? = null,
    addressFormat: String? = null,
    showDirection: Boolean? = null,
    notifications: List<UserNotificationModel>? = null,
    mapZonesOld: String? = null,
    mapZones: String? = null,
    znsn: String? = null,
    zlg: String? = null,
    ringtoneId: Int? = null,
    gprsDuration: Long? = null,
    moveDuration: Long? = null
) : PropertyData() {

    /**
     * Each property pairs a getter and a setter on one Field key of fields; as? yields null when
     * the key is absent or holds a value of a different type.
     */
    var email: String?
        get() = fields[Field.EMAIL] as? String
        private set(value) {
            fields[Field.EMAIL] = value
        }
    /**
     * The getter asserts non-null and then casts hard, so a missing entry throws instead of
     * returning null.
     */
    var isHosting: Boolean
        get() = fields[Field.IS_HOSTING]!! as Boolean
        private set(value) {
            fields[Field.IS_HOSTING] = value
        }
    /**
     * The safe cast only checks that the value is a List; element types are erased at runtime, so
     * Long elements are not verified until an element is used.
     */
    var mobileMonitoringUnitIds: List<Long>?
        get() = fields[Field.MOBILE_MONU] as? List<Long>
        private set(value) {
            fields[Field.MOBILE_MONU] = value
        }
    var hostingMonitoringUnitIds: List<Long>?
        get() = fields[Field.HOSTING_MONU] as? List<Long>
        private set(value) {
            fields[Field.HOSTING_MONU] = value
        }
    var hostingMonitoringUnitsCreatedIds: List<Long>?
        get() = fields[Field.HOSTING_MONUNITSUPDATE] as? List<Long>
        private set(value) {
            fields[Field.HOSTING_MONUNITSUPDATE] = value
        }
    var mobileMonitoringUnitsCreatedIds: List<Long>?
        get() = fields[Field.MOBILE_MONUNITSUPDATE] as? List<Long>
        private set(value) {
            fields[Field.MOBILE_MONUNITSUPDATE] = value
        }
    /**
     * As with the lists, only the Map type is checked; each Long key maps to a list of Long ids.
     */
    var mobileMonitoringGroupIds: Map<Long, List<Long>>?
        get() = fields[Field.MOBILE_MONGR] as? Map<Long, List<Long>>
        private set(value) {
            fields[Field.MOBILE_MONGR] = value
        }
    var hostingMonitoringGroupIds: Map<Long, List<Long>>?
        get() = fields[Field.HOSTING_MONGR] as? Map<Long, List<Long>>
        private set(value) {
            fields[Field.HOSTING_MONGR] = value
        }
    var mapLayer: Int?
        get() = fields[Field.MAP_LAYER] as? Int
        private set(value) {
            fields[Field.MAP_LAYER] = value
        }
    var unitIcons: Int?
        get() = fields[Field.UNIT_ICONS] as? Int
        private set(value) {
            fields[Field.UNIT_ICONS] = value
        }
    var unitNames: Int?
        get() = fields[Field.UNIT_NAMES] as? Int
        private set(value) {
            fields[Field.UNIT_NAMES] = value
        }
    var groupUnits: Int?
        get() = fields[Field.GROUP_UNITS] as? Int
        private set(value) {
            fields[Field.GROUP_UNITS] = value
        }
    var geofences: Int?
        get() = fields[Field.GEOFENCES] as? Int
        private set(value) {
            fields[Field.GEOFENCES] = value
        }
    var googleTraffic: Int?
        get() = fields[Field.GOOGLE_TRAFFIC] as? Int
        private set(value) {
            fields[Field.GOOGLE_TRAFFIC] = value
        }
    var geofenceInsteadAddress: Int?
        get() = fields[Field.GEOFENCE_INSTEAD_ADDRESS] as? Int
        private set(value) {
            fields[Field.GEOFENCE_INSTEAD_ADDRESS] = value
        }
    var timeZone: Int?
        get() = fields[Field.TIME_ZONE] as? Int
        private set(value) {
            fields[Field.TIME_ZONE] = value
        }
    var addressFormat: String?
        get() = fields[Field.ADDRESS_FORMAT] as? String
        private set(value) {
            fields[Field.ADDRESS_FORMAT] = value
        }
    var showDirection: Boolean?
        get() = fields[Field.SHOW_DIRECTION] as? Boolean
        private set(value) {
            fields[Field.SHOW_DIRECTION] = value
        }
    /**
     * Kept under the MESSAGES key; the getter casts to MutableList but exposes the value as a
     * read-only List.
     */
    var notifications: List<UserNotificationModel>?
        get() = fields[Field.MESSAGES] as? MutableList<UserNotificationModel>
        private set(value) {
            fields[Field.MESSAGES] = value
        }
    /**
     * Unlike the safe casts above, as Int? gives null only for a null or missing value; a stored
     * value of another type throws ClassCastException.
     */
    var ringtoneId: Int?
        get() = fields[Field.RINGTONE_ID] as Int?
        private set(value) {
            fields[Field.RINGTONE_ID] = value
        }
    /**
     * Same nullable hard cast as ringtoneId, so the stored value must be a Long: a boxed Integer
     * such as 5 is not converted to 5L and would throw.
     */
    var gprsDuration: Long?
        get() = fields[Field.GPRS_DURATION] as Long?
        private set(value) {
            fields[Field.GPRS_DURATION] = value
        }
    var moveDuration: Long?
        get() = fields[Field.MOVE_DURATION] as Long?
        private set(value) {
            fields[Field.MOVE_DURATION] = value
        }
    /**
     * One of the two public setters, so code outside the class can replace this value after
     * construction; it writes straight into fields with no check.
     */
    var mapZonesOld: String?
        get() = fields[Field.MAP_ZONES_OLD] as? String
        set(value) {
            fields[Field.MAP_ZONES_OLD] = value
        }
    /**
     * Public like mapZonesOld but kept under its own key, so the two values are stored
     * independently.
     */
    var mapZones: String?
        get() = fields[Field.MAP_ZONES] as? String
        set(value) {
            fields[Field.MAP_ZONES] = value
        }
    /**
     * The property name differs from the key it uses, MAP_ZNSN, which is the name to look for in
     * fields.
     */
    var znsn: String?
        get() = fields[Field.MAP_ZNSN] as? String
        private set(value) {
            fields[Field.MAP_ZNSN] = value
        }
    var zlg: String?
        get() = fields[Field.MAP_ZLG] as? String
        private set(value) {
            fields[Field.MAP_ZLG] = value
        }

    /**
     * Each key written by a setter appears here once, 26 in all, matching the 26 assignments in
     * init.
     */
    override val availableFields = setOf(
        Field.EMAIL,
        Field.IS_HOSTING,
        Field.MAP_LAYER,
        Field.UNIT_ICONS,
        Field.UNIT_NAMES,
        Field.GROUP_UNITS,
        Field.GEOFENCES,
        Field.GOOGLE_TRAFFIC,
        Field.GEOFENCE_INSTEAD_ADDRESS,
        Field.MOBILE_MONU,
        Field.MOBILE_MONUNITSUPDATE,
        Field.HOSTING_MONU,
        Field.HOSTING_MONUNITSUPDATE,
        Field.MOBILE_MONGR,
        Field.HOSTING_MONGR,
        Field.TIME_ZONE,
        Field.ADDRESS_FORMAT,
        Field.SHOW_DIRECTION,
        Field.MESSAGES,
        Field.MAP_ZONES_OLD,
        Field.MAP_ZONES,
        Field.MAP_ZNSN,
        Field.MAP_ZLG,
        Field.RINGTONE_ID,
        Field.GPRS_DURATION,
        Field.MOVE_DURATION
    )

    /**
     * this. is required because each constructor parameter has its property's name, so the bare
     * name would mean the parameter. Each assignment goes through the setter into fields, and this
     * block runs after the superclass constructor and after availableFields is set. The
     * assignments write distinct keys, so their order does not affect the result.
     */
    init {
        this.email = email
        // isHosting defaults to true and cannot be null, which is what the asserted read in its
        // getter relies on.
        this.isHosting = isHosting
        this.mapLayer = mapLayer
        this.unitIcons = unitIcons
        this.unitNames = unitNames
        this.groupUnits = groupUnits
        this.geofences = geofences
        this.googleTraffic = googleTraffic
        this.geofenceInsteadAddress = geofenceInsteadAddress
        this.mobileMonitoringUnitIds = mobileMonitoringUnitIds
        this.hostingMonitoringUnitsCreatedIds = hostingMonitoringUnitsCreatedIds
        this.mobileMonitoringUnitsCreatedIds = mobileMonitoringUnitsCreatedIds
        this.hostingMonitoringUnitIds = hostingMonitoringUnitIds
        this.mobileMonitoringGroupIds = mobileMonitoringGroupIds
        this.hostingMonitoringGroupIds = hostingMonitoringGroupIds
        this.timeZone = timeZone
        this.addressFormat = addressFormat
        this.showDirection = showDirection
        this.notifications = notifications
        this.mapZonesOld = mapZonesOld
        this.mapZones = mapZones
        this.znsn = znsn
        this.zlg = zlg
        this.ringtoneId = ringtoneId
        // The Long? parameter types mean boxed Long values are stored, which is what the hard
        // casts in the duration getters accept.
        this.gprsDuration = gprsDuration
        this.moveDuration = moveDuration
    }
}
