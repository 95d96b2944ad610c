/*
 * A tracked unit keeps most of its values in the inherited field map keyed by ItemData.Field, and
 * each typed property reads its entry by safe cast and writes it through a setter. The full
 * constructor fills the map in one pass. Assigning position also copies the message flag and time
 * into their own entries, so position must be set before an explicit message time if that explicit
 * value is to win. Drivers, trailers and the custom and admin maps sit outside the field map as
 * plain public properties.
 */
package com.jalberix.wialon.data.model.item

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.ParameterData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.SensorData

import kotlin.Pair

class UnitData : ItemData {
    /**
     * Lists 21 of the 26 ItemData keys, each backed by a typed property below; MESSAGES,
     * MOBILE_APP, NOTIFICATIONS, REPORTS_TEMPLATES and GEOFENCES are left out.
     */
    override val availableFields: Set<Field> =
        setOf(
            Field.ID,
            Field.UID,
            Field.NAME,
            Field.HARDWARE,
            Field.FIRST_PHONE,
            Field.SECOND_PHONE,
            Field.ICON_URL,
            Field.CHANGE_ICON_COUNTER,
            Field.USER_ACCESS_LEVEL,
            Field.MEASURE_SYSTEM,
            Field.POSITION,
            Field.PROPERTY,
            Field.ENGINE_HOURS_COUNTER,
            Field.MILEAGE_COUNTER,
            Field.GPRS_COUNTER,
            Field.SENSORS,
            Field.COMMANDS,
            Field.PARAMETERS,
            Field.MESSAGE_TIME,
            Field.MESSAGE_FLAG,
            Field.UNIT_CONNECTION_STATUS
        )

    /**
     * These four are not kept in the field map and can be read and written from outside.
     */
    var drivers: List<Driver>? = null
    var trailer: List<Trailer>? = null
    var customFields: Map<Long, Pair<String, String>>? = null
    var adminFields: Map<Long, Pair<String, String>>? = null

    /**
     * Unlike the other getters this one does not tolerate a missing or mistyped entry: an absent
     * ID throws NullPointerException, and an ID stored as Int rather than Long throws
     * ClassCastException.
     */
    var id: Long
        get() = fields[Field.ID]!! as Long
        private set(value) {
            fields[Field.ID] = value
        }

    var uid: String?
        get() = fields[Field.UID] as? String
        private set(value) {
            fields[Field.UID] = value
        }

    var name: String?
        get() = fields[Field.NAME] as? String
        private set(value) {
            fields[Field.NAME] = value
        }
    /**
     * Safe casts do not widen numbers, so a hardware value boxed as Int reads as null here rather
     * than as a Long.
     */
    var hardware: Long?
        get() = fields[Field.HARDWARE] as? Long
        private set(value) {
            fields[Field.HARDWARE] = value
        }
    var firstPhoneNumber: String?
        get() = fields[Field.FIRST_PHONE] as? String
        private set(value) {
            fields[Field.FIRST_PHONE] = value
        }
    var secondPhoneNumber: String?
        get() = fields[Field.SECOND_PHONE] as? String
        private set(value) {
            fields[Field.SECOND_PHONE] = value
        }
    var iconUrl: String?
        get() = fields[Field.ICON_URL] as? String
        private set(value) {
            fields[Field.ICON_URL] = value
        }

    var changeIconCounter: Int?
        get() = fields[Field.CHANGE_ICON_COUNTER] as? Int
        private set(value) {
            fields[Field.CHANGE_ICON_COUNTER] = value
        }
    var userAccessLevel: Long?
        get() = fields[Field.USER_ACCESS_LEVEL] as? Long
        private set(value) {
            fields[Field.USER_ACCESS_LEVEL] = value
        }
    var measureSystem: Int?
        get() = fields[Field.MEASURE_SYSTEM] as? Int
        private set(value) {
            fields[Field.MEASURE_SYSTEM] = value
        }

    var position: PositionData?
        get() = fields[Field.POSITION] as? PositionData
        /**
         * A non-null position also overwrites MESSAGE_TIME with its time and, when its flag is
         * present, MESSAGE_FLAG with that flag as Long; assigning null stores null under POSITION
         * but leaves those two entries as they were.
         */
        private set(value) {
            fields[Field.POSITION] = value
            value?.flag?.let { fields[Field.MESSAGE_FLAG] = it.toLong() }
            value?.let { fields[Field.MESSAGE_TIME] = it.time }
        }

    var property: UnitPropertyData?
        get() = fields[Field.PROPERTY] as? UnitPropertyData
        private set(value) {
            fields[Field.PROPERTY] = value
        }

    /**
     * The cast checks only that the entry is a List; element types are erased at runtime, so the
     * elements are not checked as SensorData.
     */
    var sensors: List<SensorData>?
        get() = fields[Field.SENSORS] as? List<SensorData>
        private set(value) {
            fields[Field.SENSORS] = value
        }

    var mileageCounter: Long?
        get() = fields[Field.MILEAGE_COUNTER] as? Long
        private set(value) {
            fields[Field.MILEAGE_COUNTER] = value
        }

    var engineHoursCounter: Long?
        get() = fields[Field.ENGINE_HOURS_COUNTER] as? Long
        private set(value) {
            fields[Field.ENGINE_HOURS_COUNTER] = value
        }

    var gprsCounter: Long?
        get() = fields[Field.GPRS_COUNTER] as? Long
        private set(value) {
            fields[Field.GPRS_COUNTER] = value
        }

    var commands: List<CommandData>?
        get() = fields[Field.COMMANDS] as? List<CommandData>
        private set(value) {
            fields[Field.COMMANDS] = value
        }

    var parameters: List<ParameterData>?
        get() = fields[Field.PARAMETERS] as? List<ParameterData>
        private set(value) {
            fields[Field.PARAMETERS] = value
        }

    /**
     * This is the one mapped setter left public, so callers can update the message time without
     * touching position.
     */
    var messageTime: Long?
        get() = fields[Field.MESSAGE_TIME] as? Long
        set(value) {
            fields[Field.MESSAGE_TIME] = value
        }

    var messageFlag: Long?
        get() = fields[Field.MESSAGE_FLAG] as? Long
        private set(value) {
            fields[Field.MESSAGE_FLAG] = value
        }

    var unitConnectionStatus: Int?
        get() = fields[Field.UNIT_CONNECTION_STATUS] as? Int
        private set(value) {
            fields[Field.UNIT_CONNECTION_STATUS] = value
        }

    /**
     * Leaves every entry unset, so reading id throws while no ID entry exists.
     */
    constructor()

    /**
     * Constructor with possible nullable values.
     */
    constructor(
        id: Long,
        uid: String?,
        name: String?,
        hardware: Long?,
        firstPhoneNumber: String?,
        secondPhoneNumber: String?,
        iconUrl: String?,
        changeIconCounter: Int?,
        userAccessLevel: Long?,
        measureSystem: Int?,
        position: PositionData?,
        property: UnitPropertyData?,
        mileageCounter: Long?,
        engineHoursCounter: Long?,
        gprsCounter: Long?,
        sensors: List<SensorData>?,
        commands: List<CommandData>? = null,
        drivers: List<Driver>? = null,
        trailers: List<Trailer>? = null,
        customFields: Map<Long, Pair<String, String>>? = null,
        adminFields: Map<Long, Pair<String, String>>? = null,
        parameters: List<ParameterData>? = null,
        unitConnectionStatus: Int? = null,
        messageTime: Long? = null
    ) {
        this.id = id
        this.uid = uid
        this.name = name
        this.hardware = hardware
        this.firstPhoneNumber = firstPhoneNumber
        this.secondPhoneNumber = secondPhoneNumber
        this.iconUrl = iconUrl
        this.changeIconCounter = changeIconCounter
        this.userAccessLevel = userAccessLevel
        this.measureSystem = measureSystem
        // Runs before the messageTime check below, so the position's time reaches MESSAGE_TIME
        // first.
        this.position = position
        this.property = property
        this.mileageCounter = mileageCounter
        this.engineHoursCounter = engineHoursCounter
        this.gprsCounter = gprsCounter
        this.sensors = sensors
        this.drivers = drivers
        this.trailer = trailers
        this.customFields = customFields
        this.adminFields = adminFields
        this.parameters = parameters
        this.commands = commands
        this.unitConnectionStatus = unitConnectionStatus
        // A null argument keeps whatever the position supplied: with a position time of 1000 and
        // messageTime 2000, MESSAGE_TIME ends as 2000, while with messageTime null it stays 1000.
        if (messageTime != null) this.messageTime = messageTime
    }

    /**
     * Builds a unit from its ID plus one field and value handed to the inherited put rather than
     * to a typed setter.
     */
    constructor(id: Long, field: Field, value: Any) {
        this.id = id
        put(field, value)
    }
}
