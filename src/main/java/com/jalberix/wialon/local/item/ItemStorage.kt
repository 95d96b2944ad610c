/*
 * Caches the units and groups of the monitoring session in the local database and rebuilds
 * UnitData objects from it. Incoming units arrive through updateSessionUnits or updateUnitsFields.
 * Each unit is split into row entities (unit with position, commands, sensors) and, for field
 * updates, an UPDATE statement. All of these go to ItemDao in one call. Some details live only in
 * memory: message times in lastUpdated, and the latest custom fields, admin fields, parameters,
 * drivers and trailer, which getUnit attaches to whichever unit it loads.
 */
package com.jalberix.wialon.local.item

import android.database.DatabaseUtils
import androidx.sqlite.db.SimpleSQLiteQuery
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.ParameterData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.Driver
import com.jalberix.wialon.data.model.item.ItemData.Field
import com.jalberix.wialon.data.model.item.Trailer
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitPropertyData
import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.local.command.CommandDao
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter
import com.jalberix.wialon.local.sensor.SensorEntity
import com.jalberix.wialon.local.session.MonitoringDao
import com.jalberix.wialon.local.unitstate.UnitStateDao

internal class ItemStorage(
    private val itemDao: ItemDao,
    private val unitStateDao: UnitStateDao,
    private val commandDao: CommandDao,
    private val monitoringDao: MonitoringDao
) : ItemLocal {

    /**
     * Holds the last non-null custom fields that updateUnitsFields received for any unit; getUnit
     * passes the same value with every unit it builds.
     */
    var customFields: Map<Long, Pair<String, String>>? = null
    var adminFields: Map<Long, Pair<String, String>>? = null
    /**
     * Filled by updateUnitsFields. It is replaced when a unit with parameters differs from
     * currentUnitId, and appended to when the same unit arrives again.
     */
    var parameters: MutableList<ParameterData>? = null
    var drivers: List<Driver>? = null
    var trailer: List<Trailer>? = null

    override fun updateSessionUnits(addUnits: List<UnitData>, removeIds: List<Long>) {
        val unitsEntities = addUnits.toUnitWithPositionList()
        val commandsEntities = addUnits.toCommands()

        // Message times are not written with the entities; they are kept only in lastUpdated, and
        // every getter copies them onto the units it returns.
        addUnits.forEach { unit ->
            unit.messageTime?.let { lastUpdated[unit.id] = it }
        }
        itemDao.updateSessionUnits(unitsEntities, removeIds)
        commandDao.insertCommands(commandsEntities)
    }

    override fun updateSessionGroups(groups: List<GroupData>, removeIds: List<Long>) {
        val groupsEntities = groups.toGroupEntityList()
        itemDao.updateSessionGroups(groupsEntities, removeIds)
    }

    /**
     * Maps a unit id to its latest message time. It is never persisted and is emptied only by
     * clear.
     */
    var lastUpdated = mutableMapOf<Long, Long>()

    override fun getUnit(id: Long): UnitData {
        val sensors = itemDao.getSensors(id)
        // The !! requires the unit row to exist, so an unknown id throws instead of returning
        // null.
        return itemDao.getUnitWithPosition(id)!!.toData(
            sensors,
            customFields,
            adminFields,
            parameters,
            drivers,
            trailer
        ).apply {
            messageTime = lastUpdated[id]
        }
    }

    override fun getUnits(isHosting: Boolean): List<UnitData> {
        // Hosting reads use getUnits and other reads use getUnitsWithoutUpdated; both still
        // receive isHosting.
        val units = if (isHosting) {
            itemDao.getUnits(isHosting).toUnitWithPositionDataList()
        } else {
            itemDao.getUnitsWithoutUpdated(isHosting).toUnitWithPositionDataList()
        }
        units.forEach {
            it.messageTime = lastUpdated[it.id]
        }
        return units
    }

    override fun getAllUnits(): List<UnitData> {
        return itemDao.getAllUnits().toUnitWithPositionDataList().apply {
            forEach {
                it.messageTime = lastUpdated[it.id]
            }
        }
    }

    override fun getGroupsId(): List<Long> {
        return itemDao.getGroups().map { it.id }
    }

    override fun getGroupedUnits(isHosting: Boolean): Map<GroupData, List<UnitData>> {
        val groupedUnits = convertToGroupedUnits(itemDao.getGroupedUnits(isHosting)).toMutableMap()

        groupedUnits.forEach { entry ->
            entry.value.forEach {
                it.messageTime = lastUpdated[it.id]
            }
        }

        // A monitored id is added as an empty group only if itemDao.getGroups also knows it,
        // because the GroupData key is built from that row.
        val groupsIds = monitoringDao.getGroupsIds(isHosting)
        val groupsById = itemDao.getGroups().associateBy { it.id }
        val groupedIds = groupedUnits.keys.map { group -> group.id }

        groupsIds.forEach { id ->

            // Monitored groups that have no units are added with an empty unit list
            if (!groupedIds.contains(id) && groupsById.containsKey(id)) {
                groupedUnits[groupsById[id]!!.toData()] = emptyList()
            }
        }

        return groupedUnits
    }

    override fun insertMonitoringItems(items: Map<ItemType, List<Any>>) {
        if (items.containsKey(ItemType.AVL_UNIT)) {
            // The casts are unchecked, so entries under AVL_UNIT must really hold UnitData. Units
            // and groups are only added here, since the removal lists are empty.
            updateSessionUnits(items[ItemType.AVL_UNIT] as List<UnitData>, emptyList())
        }
        if (items.containsKey(ItemType.AVL_UNIT_GROUP)) {
            updateSessionGroups(
                items[ItemType.AVL_UNIT_GROUP] as List<GroupData>,
                emptyList()
            )
        }
    }

    override fun updateUnitsStates(unitsState: List<UnitState>) {
        //Separate two queries for ignition update and full update
        val onlyIgnitionUnitStates = unitsState.filter { it.ignition != null && it.from == null }
        // A state with from set goes to the full insert even when its ignition is null, and a
        // state with neither ignition nor from is dropped. For example, {ignition=1, from=null}
        // only updates ignition, while {ignition=null, from=t} is fully inserted.
        val fullUnitState = unitsState.filter { it.from != null }

        //Set the previous ignition value
        val unitStates = getUnitStates()
        // Copies the stored ignition into the new state so the full insert does not replace it
        // with null; if nothing is stored, it stays null.
        fullUnitState.forEach {
            if (it.ignition == null) {
                it.ignition = unitStates?.get(it.id)?.ignition
            }
        }

        unitStateDao.insertUnitState(fullUnitState.toDao())
        // The !! holds because the filter kept only states with a non-null ignition.
        onlyIgnitionUnitStates.forEach { nextState ->
            unitStateDao.updateIgnition(nextState.id, nextState.ignition!!)
        }

    }

    override fun updateUnitsFields(unitsData: List<UnitData>) {
        val clearCommandsUnitIds = mutableSetOf<Long>()
        val commandEntities = mutableListOf<CommandEntity>()
        val positionEntities = mutableListOf<PositionEntity>()
        val sensorEntities = mutableListOf<SensorEntity>()
        // Per-unit statements are concatenated, each ending in "; ", and passed as one
        // SimpleSQLiteQuery, or as null when no unit produced any column.
        var query = ""

        unitsData.forEach { unit ->
            unit.customFields?.let { customFields = it }

            if (unit.parameters != null) {
                // For example, units A, A, B that all carry parameters leave A's two lists merged,
                // which are then replaced by B's list.
                if (currentUnitId == null || currentUnitId != unit.id) {
                    parameters = unit.parameters?.toMutableList()
                    currentUnitId = unit.id
                } else {
                    parameters?.addAll(unit.parameters!!)
                }
            }
            unit.adminFields?.let { adminFields = it }
            unit.drivers?.let { drivers = it }
            unit.trailer?.let { trailer = it }
            unit.messageTime?.let { lastUpdated[unit.id] = it }
            unit.position?.let {
                positionEntities += it.toEntity(unit.id)
            }
            unit.commands?.let {
                commandEntities += it.toCommandEntity(unit.id)
                // Each unit that sent commands is listed in clearCommandsUnitIds alongside its new
                // command entities.
                clearCommandsUnitIds.add(unit.id)

            }
            unit.sensors?.let { sensorEntities += it.toSensorEntityList() }
            query += createUnitUpdateQuery(unit)
        }
        itemDao.updatedItemFields(
            positionEntities,
            sensorEntities,
            if (query.isNotEmpty()) SimpleSQLiteQuery(query) else null,
            clearCommandsUnitIds,
            commandEntities
        )
    }

    /**
     * Only message times are reset; the cached fields, parameters and currentUnitId remain.
     */
    override fun clear() {
        lastUpdated.clear()
    }

    override fun getSensors(unitId: Long): List<SensorData> {
        return itemDao.getSensors(unitId).toData()
    }

    override fun removeUnits(units: List<Long>) {
        itemDao.removeUnits(units)
    }

    override fun removeGroups(groups: List<Long>, units: List<Long>) {
        itemDao.removeGroups(groups, units)
    }

    /**
     * Id of the unit whose parameters are currently held in parameters.
     */
    var currentUnitId: Long? = null

    @Suppress("LongMethod", "CyclomaticComplexMethod", "NestedBlockDepth", "ComplexMethod")
    private fun createUnitUpdateQuery(
        unit: UnitData
    ): String {
        val id = unit.id
        var columns = ""
        unit.notNullFields.forEach {
            // Strings are quoted and escaped by sqlEscapeString; other values are inserted through
            // their toString.
            var value = it.value!!
            if (value is String) {
                value = DatabaseUtils.sqlEscapeString(value)
            }

            // For unit 5 with NAME "Truck" and a numeric mileage of 120, this yields "UPDATE units
            // SET name = 'Truck', mileageCounter = 120 WHERE id = 5; ".
            val column = getColumn(it.key, value)
            if (column.isNotEmpty()) {
                columns += if (columns.isEmpty()) {
                    column
                } else {
                    ", $column"
                }
            }
        }

        // A unit with no mappable field adds nothing to the batched query.
        if (columns.isEmpty()) return ""

        return "UPDATE units SET $columns WHERE id = $id; "
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun getColumn(field: Field, value: Any): String {
        return when (field) {
            Field.UID -> "uid = $value"
            Field.NAME -> "name = $value"
            Field.HARDWARE -> "hardware = $value"
            Field.FIRST_PHONE -> "firstPhoneNumber = $value"
            Field.SECOND_PHONE -> "secondPhoneNumber = $value"
            Field.ICON_URL -> "iconUrl = $value"
            Field.CHANGE_ICON_COUNTER -> "changeIconCounter = $value"
            Field.USER_ACCESS_LEVEL -> "userAccessLevel = $value"
            Field.MEASURE_SYSTEM -> "measureSystem = $value"
            Field.ENGINE_HOURS_COUNTER -> "engineHoursCounter = $value"
            Field.MILEAGE_COUNTER -> "mileageCounter = $value"
            Field.GPRS_COUNTER -> "gprsCounter = $value"
            // The value must be UnitPropertyData; the escaping step above skipped it, so it is
            // converted to a string and escaped here.
            Field.PROPERTY -> {
                val property =
                    DatabaseUtils.sqlEscapeString(
                        UnitPropertyToStringConverter.convert(
                            value as UnitPropertyData
                        )
                    )
                "property = $property"
            }
            Field.UNIT_CONNECTION_STATUS -> "unitConnectionStatus = $value"
            else -> ""
        }
    }

    /**
     * Returns null when the dao returns null; updateUnitsStates reads it to fill missing ignition
     * values.
     */
    override fun getUnitStates(): Map<Long, UnitState>? = unitStateDao.getUnitStates()?.toData_2()

    /**
     * Returns null when no state is stored for the unit.
     */
    override fun getUnitState(unitId: Long): UnitState? =
        unitStateDao.getUnitState(unitId)?.toData()
}
