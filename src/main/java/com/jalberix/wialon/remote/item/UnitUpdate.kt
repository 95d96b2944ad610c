/*
 * Collects unit changes from a stream of item events into one UnitData record per unit id. parse
 * stores the event's id in unitId and, for "m" and "u" events, routes each key of the event's JSON
 * object through append, appendProperty or appendSensors. Each of these finds or creates the
 * record for that id. "d" events only add the id to the deleted list. Results build up across
 * calls, so later events for the same unit merge into its existing record. getResult and
 * getDeletedUnits return the live lists, not copies.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitPropertyData
import com.jalberix.wialon.remote.commands.Command
import com.jalberix.wialon.remote.mapper.toData
import com.jalberix.wialon.remote.model.ItemEvent
import com.jalberix.wialon.remote.model.Position
import com.jalberix.wialon.remote.model.Sensor
import com.jalberix.wialon.remote.parser.parseParameters
import com.jalberix.wialon.remote.parser.parseProperty

class UnitUpdate(private val gson: Gson) {

    /**
     * The id from the event being parsed. Every append helper reads it, so parse must set it
     * before it dispatches any field.
     */
    private var unitId = 0L
    /**
     * Holds at most one UnitData per id, found by a linear search.
     */
    private val units = ArrayList<UnitData>()
    private val deletedUnitList = ArrayList<Long>()

    fun getDeletedUnits(): List<Long> {
        return deletedUnitList
    }

    fun getResult(): List<UnitData> {
        return units
    }

    /**
     * hostUrl is put in front of the "uri" icon path, and the default leaves the path unchanged.
     * Event types other than "m", "u" and "d" are ignored.
     */
    fun parse(event: ItemEvent, hostUrl: String = "") {
        unitId = event.itemId

        when (event.type) {
            "m", "u" -> {
                val mapType = object : TypeToken<Map<String, JsonElement>>() {}.type
                val jsonObject = event.data!!.asJsonObject
                val itemData = gson.fromJson<Map<String, JsonElement>>(jsonObject, mapType)

                // "t" and "f" are read before the loop, so a "pos" value can fall back on them
                // whatever the key order. A non-primitive value gives null.
                val lastTime = if (jsonObject.has("t")) {
                    if (jsonObject.get("t").isJsonPrimitive) jsonObject.get("t").asLong else null
                } else {
                    null
                }

                val lastFlag = if (jsonObject.has("f")) {
                    if (jsonObject.get("f").isJsonPrimitive) jsonObject.get("f").asLong else null
                } else {
                    null
                }

                itemData.forEach {
                    val element = it.value
                    // Keys not listed here are skipped. For "nm", "a &lt;b&gt;" is stored as "a
                    // <b>".
                    when (it.key) {
                        "f" -> append(ItemData.Field.MESSAGE_FLAG, element.asLong)
                        "t" -> append(ItemData.Field.MESSAGE_TIME, element.asLong)
                        "hw" -> append(ItemData.Field.HARDWARE, element.asLong)
                        "mu" -> append(ItemData.Field.MEASURE_SYSTEM, element.asInt)
                        "nm" -> append(ItemData.Field.NAME, element.asString.replace("&lt;", "<").replace("&gt;", ">"))
                        "ph" -> append(ItemData.Field.FIRST_PHONE, element.asString)
                        "cnm" -> append(ItemData.Field.MILEAGE_COUNTER, element.asLong)
                        "ph2" -> append(ItemData.Field.SECOND_PHONE, element.asString)
                        "pos" -> append(ItemData.Field.POSITION, parsePosition(element, lastTime, lastFlag))
                        "ugi" -> append(ItemData.Field.CHANGE_ICON_COUNTER, element.asInt)
                        "uid" -> append(ItemData.Field.UID, element.asString)
                        "uri" -> append(ItemData.Field.ICON_URL, hostUrl + element.asString)
                        "cmds" -> append(ItemData.Field.COMMANDS, parseCommands(element))
                        "cneh" -> append(ItemData.Field.ENGINE_HOURS_COUNTER, element.asLong)
                        "cnkb" -> append(ItemData.Field.GPRS_COUNTER, element.asLong)
                        "prms" -> append(ItemData.Field.PARAMETERS, parseParameters(Gson(), element.asJsonObject))
                        "prpu" -> appendProperty(parseUnitProperty(element.asJsonObject.toString()))
                        "uacl" -> append(ItemData.Field.USER_ACCESS_LEVEL, element.asInt)
                        "sensu" -> appendSensors(parseUnitSensors(element.asJsonArray, unitId))
                        "netconn" -> append(ItemData.Field.UNIT_CONNECTION_STATUS, element.asInt)
                    }
                }
            }
            "d" -> deletedUnitList.add(event.itemId)
        }
    }

    /**
     * A null value, such as a position that could not be parsed, is dropped. Otherwise put
     * overwrites the field. For example, two events for id 5 with t=100 and then t=200 leave one
     * record whose MESSAGE_TIME is 200.
     */
    private fun append(field: ItemData.Field, value: Any?) {
        if (value != null) {
            val unit = units.firstOrNull { it.id == unitId }
            if (unit == null) {
                units.add(UnitData(unitId, field, value))
            } else {
                unit.put(field, value)
            }
        }
    }

    /**
     * The first property for a unit is stored as is. Later ones are merged into the stored object
     * instead of replacing it.
     */
    private fun appendProperty(property: UnitPropertyData) {
        val unit = units.firstOrNull { it.id == unitId }
        if (unit == null) {
            units.add(UnitData(unitId, ItemData.Field.PROPERTY, property))
        } else {
            val oldProperty = unit.get(ItemData.Field.PROPERTY) as? UnitPropertyData
            if (oldProperty == null) {
                unit.put(ItemData.Field.PROPERTY, property)
            } else {
                val resultProperty = mergeProperty(oldProperty, property)
                unit.put(ItemData.Field.PROPERTY, resultProperty)
            }
        }
    }

    /**
     * Only non-null fields of the new property overwrite, so fields that are null in the update
     * keep their old values. The old instance is changed in place and returned.
     */
    private fun mergeProperty(oldProperty: UnitPropertyData, newProperty: UnitPropertyData): UnitPropertyData {
        val newFields = newProperty.notNullFields
        newFields.forEach {
            oldProperty.put(it.key, it.value)
        }

        return oldProperty
    }

    /**
     * Sensors are replaced by sensorId. An old sensor is kept only when no new sensor has the same
     * id, and then all new sensors are appended. For example, old [1, 2] and new [2', 3] give [1,
     * 2', 3].
     */
    private fun appendSensors(sensor: List<SensorData>) {
        val unit = units.firstOrNull { it.id == unitId }
        if (unit == null) {
            units.add(UnitData(unitId, ItemData.Field.SENSORS, sensor))
        } else {
            val oldSensors = unit.get(ItemData.Field.SENSORS) as? List<SensorData>
            val toSave = ArrayList<SensorData>()
            if (oldSensors == null) {
                unit.put(ItemData.Field.SENSORS, sensor)
            } else {
                oldSensors.forEach { oldSensor ->
                    val sameSensor = sensor.find { oldSensor.sensorId == it.sensorId }
                    if (sameSensor == null) toSave.add(oldSensor)
                }

                toSave.addAll(sensor)
                unit.put(ItemData.Field.SENSORS, toSave)
            }
        }
    }

    /**
     * Expects [sensorId, sensor object or null]. An object gives a full SensorData, and null with
     * an id gives an empty SensorData that marks the deletion. The result holds at most one entry.
     */
    private fun parseUnitSensors(ja: JsonArray, unitId: Long): List<SensorData> {
        val result = ArrayList<SensorData>()
        val sensorId = ja.get(0)?.asLong

        if (ja.get(1)?.isJsonObject == true) {
            val sensorJa = ja.get(1).asJsonObject
            val sensor = gson.fromJson(sensorJa, Sensor::class.java)
            result.add(sensor.toSensorData(unitId))
        }

        if ((ja[1].isJsonNull || ja[1] == null) && sensorId != null) {
            // sensor was deleted
            result.add(SensorData.createEmpty(unitId, sensorId))
        }

        return result
    }

    /**
     * Parses the string again into a new JsonObject before it is mapped by parseProperty.
     */
    private fun parseUnitProperty(json: String): UnitPropertyData {
        val parser = JsonParser()
        val element = parser.parse(json)
        val jsonObject = element.asJsonObject
        return parseProperty(gson, jsonObject).toUnitPropertyData()
    }

    /**
     * Commands whose name starts with "__app__" are removed before mapping.
     */
    private fun parseCommands(je: JsonElement): List<CommandData> {
        val commands = gson.fromJson<List<Command>>(je, object : TypeToken<List<Command>>() {}.type)
        return commands
            .filter { !it.name.startsWith("__app__") }
            .map { it.toData() }
    }

    /**
     * JSON that Gson cannot map gives null, which append then drops. A missing time or flag is
     * filled from the message's "t" or "f" before conversion.
     */
    private fun parsePosition(json: JsonElement, lastMessageTime: Long?, messageFlag: Long?): PositionData? {
        val position = try {
            gson.fromJson(json, Position::class.java)
        } catch (e: Exception) {
            null
        }
        return position
            ?.also {
                if (it.time == null && lastMessageTime != null) {
                    it.time = lastMessageTime
                }
                if (it.flag == null && messageFlag != null) {
                    it.flag = messageFlag
                }
            }?.toData()
    }
}
