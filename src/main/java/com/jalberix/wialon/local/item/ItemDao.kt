/*
 * Reads and writes the local unit, position, sensor, command and group tables through Room.
 * Abstract members are generated queries. Open members wrap several of them in one transaction, so
 * a bulk replacement either fully applies or leaves the tables unchanged. Session sync goes
 * through updateSessionUnits and updateSessionGroups, and updatedItemFields applies field changes
 * to existing rows.
 */
package com.jalberix.wialon.local.item

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.composite.FullUnitWithGroup
import com.jalberix.wialon.local.composite.UnitWithPosition
import com.jalberix.wialon.local.sensor.SensorEntity

@Dao
abstract class ItemDao {

    // UNITS
    @Transaction
    open fun saveUnits(composites: List<UnitWithPosition>) {
        if (composites.isEmpty()) return
        // Composites are split into two lists so each table gets one bulk insert; a unit without a
        // position adds only its unit row.
        val units = mutableListOf<UnitEntity>()
        val positions = mutableListOf<PositionEntity>()

        composites.forEach { composite ->
            units.add(composite.unit)
            composite.position?.let { position -> positions.add(position) }
        }
        insertUnits(units)
        insertPositions(positions)
    }

    @Transaction
    open fun removeUnits(units: List<Long>) {
        // Ids are deleted in slices of 900 so each IN list stays under SQLite's limit on bound
        // parameters. For 2000 ids that is three passes of 900, 900 and 200, each removing units
        // and their positions together.
        if (units.size > 900) {
            units.chunked(900).forEach {
                deleteUnits(it)
                deletePositions(it)
            }
        } else {
            deleteUnits(units)
            deletePositions(units)
        }
    }

    /**
     * The units of the removed groups are sliced the same way as in removeUnits, then the group
     * rows are deleted in their own slices.
     */
    @Transaction
    open fun removeGroups(groups: List<Long>, units: List<Long>) {
        if (units.size > 900) {
            units.chunked(900).forEach {
                deleteUnits(it)
                deletePositions(it)
            }
        } else {
            deleteUnits(units)
            deletePositions(units)
        }

        if (groups.size > 900) {
            groups.chunked(900).forEach { deleteGroups(it) }
        } else {
            deleteGroups(groups)
        }
    }

    @Insert
    abstract fun insertUnits(units: List<UnitEntity>)

    @Query("DELETE FROM units WHERE id IN (:unitIds)")
    abstract fun deleteUnits(unitIds: List<Long>)

    @Query("SELECT * FROM units")
    abstract fun getAllUnits(): List<UnitWithPosition>

    /**
     * Sorts by each unit's position time, newest first. A unit without a position gets NULL from
     * the subquery, which SQLite places after all times in descending order. Ties fall back to
     * case-insensitive name order.
     */
    @Transaction
    @Query("SELECT * FROM units WHERE id IN (SELECT unit_id FROM monitoring_units WHERE is_hosting = :isHosting) ORDER BY (SELECT time FROM positions WHERE unit_id = units.id) DESC, name COLLATE NOCASE ASC")
    abstract fun getUnits(isHosting: Boolean): List<UnitWithPosition>

    /**
     * Uses the same hosting filter but keeps only monitoring rows with is_update = 0, and sorts by
     * name alone.
     */
    @Transaction
    @Query("SELECT * FROM units WHERE id IN (SELECT unit_id FROM monitoring_units WHERE is_hosting = :isHosting AND is_update = 0) ORDER BY name COLLATE NOCASE ASC")
    abstract fun getUnitsWithoutUpdated(isHosting: Boolean): List<UnitWithPosition>

    /**
     * The inner join keeps only monitoring entries that have a matching group. The left joins keep
     * those rows with null unit or position columns when those rows are missing. Group columns get
     * a g_ prefix so they do not clash with unit columns of the same name.
     */
    @Transaction
    @Query("SELECT units.*, positions.*, g.id AS g_id, g.name AS g_name, g.icon_url AS g_icon_url, g.unitIds AS g_unitIds FROM monitoring_units m JOIN `Group` g ON g.id = m.group_id LEFT JOIN units ON units.id = m.unit_id LEFT JOIN positions ON positions.unit_id = m.unit_id WHERE m.is_hosting = :isHosting")
    abstract fun getGroupedUnits(isHosting: Boolean): List<FullUnitWithGroup>

    @Transaction
    @Query("SELECT * FROM units WHERE id = :id")
    abstract fun getUnitWithPosition(id: Long): UnitWithPosition

    @Query("SELECT * FROM units WHERE id = :id")
    abstract fun getUnit(id: Long): UnitEntity?

    @Update
    abstract fun updateUnits(unit: UnitEntity)

    // Replaces all stored units and their positions
    @Transaction
    open fun updateUnits(composites: List<UnitWithPosition>) {
        val units = mutableListOf<UnitEntity>()
        val positions = mutableListOf<PositionEntity>()

        composites.forEach { composite ->
            units.add(composite.unit)
            composite.position?.let { position -> positions.add(position) }
        }
        // Both tables are emptied first, so afterwards they hold exactly the given units and their
        // positions.
        clearUnits()
        clearPositions()
        insertUnits(units)
        insertPositions(positions)
    }

    @Query("DELETE FROM units")
    abstract fun clearUnits()

    @RawQuery
    abstract fun updateUnits(rawQuery: SupportSQLiteQuery) : Any

    // COMMANDS
    @Insert
    abstract fun insertCommands(commands: List<CommandEntity>)

    @Query("DELETE FROM commands")
    abstract fun clearCommands()

    @Query("DELETE FROM commands WHERE unit_id = :unitId")
    abstract fun clearCommands(unitId: Long)

    // POSITIONS
    @Insert
    abstract fun insertPositions(positions: List<PositionEntity>)

    @Insert
    abstract fun insertPosition(position: PositionEntity)

    @Update
    abstract fun updatePositions(position: List<PositionEntity>)

    @Query("DELETE FROM positions WHERE unit_id IN (:unitIds)")
    abstract fun deletePositions(unitIds: List<Long>)

    @Query("DELETE FROM positions")
    abstract fun clearPositions()

    @Query("DELETE FROM positions WHERE unit_id = :unitId")
    abstract fun clearPosition(unitId: Long)

    // SENSORS
    @Transaction
    open fun hasUnit(id: Long): Boolean {
        return getUnit(id) != null
    }

    @Transaction
    open fun updateSensors(unitId: Long, sensors: List<SensorEntity>) {
        // A sensor with a null or blank name marks a deletion for this unit, and only named
        // sensors are inserted. For example, with sensor 1 named "Fuel" and sensor 2 named "",
        // sensor 2 is deleted and sensor 1 is inserted.
        val filteredSensors = sensors.filter { it.name.isNullOrBlank() }
        val sensorIds = filteredSensors.map { it.sensorId }
        deleteSensors(unitId, sensorIds)
        insertSensors(sensors.filter { !it.name.orEmpty().isBlank() })
    }

    @Transaction
    open fun updateSessionUnits(addUnits: List<UnitWithPosition>, removeIds: List<Long>) {
        // Removals run before inserts, so an id that appears in both lists ends up stored.
        if (removeIds.isNotEmpty()) {
            removeUnits(removeIds)
        }
        saveUnits(addUnits)
    }

    @Transaction
    open fun updateSessionGroups(groups: List<GroupEntity>, removeIds: List<Long>) {
        // insertGroups uses REPLACE, so a group whose id already exists is overwritten rather than
        // rejected.
        if (removeIds.isNotEmpty()) {
            deleteGroups(removeIds)
        }
        insertGroups(groups)
    }

    @Transaction
    open fun updatedItemFields(
        positions: List<PositionEntity>,
        sensors: List<SensorEntity>,
        unitRawQueries: SupportSQLiteQuery?,
        clearCommandsUnitsIds: Set<Long>,
        commands: List<CommandEntity>,
    ) {
        // Each step runs only when it has data. @Update changes only rows that already exist.
        if (positions.isNotEmpty()) {
            updatePositions(positions)
        }

        if (sensors.isNotEmpty()) {
            sensors.groupBy { it.unitId }.forEach { (unitId, unitSensors) ->
                updateSensors(unitId, unitSensors)
            }
        }

        // Old commands are cleared only for the listed units, and then the whole commands list is
        // inserted. When the set is empty, the commands are not inserted.
        if (clearCommandsUnitsIds.isNotEmpty()) {
            clearCommandsUnitsIds.forEach(::clearCommands)
            insertCommands(commands)
        }

        unitRawQueries?.let { updateUnits(it) }
    }

    @Insert
    abstract fun insertSensors(sensors: List<SensorEntity>)

    @Query("SELECT * FROM sensors WHERE unit_id = :unitId")
    abstract fun getSensors(unitId: Long): List<SensorEntity>

    @Query("SELECT * FROM sensors")
    abstract fun getSensorsAll(): List<SensorEntity>

    @Query("DELETE FROM sensors WHERE unit_id = :unitId AND sensor_id IN (:sensorId)")
    abstract fun deleteSensors(unitId: Long, sensorId: List<Long>)

    @Query("DELETE FROM sensors")
    abstract fun clearSensors()

    @Query("DELETE FROM sensors WHERE unit_id = :unitId")
    abstract fun clearSensors(unitId: Long)

    // STATES
    @Query("DELETE FROM unit_state")
    abstract fun clearStates()

    // GROUPS
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertGroups(groups: List<GroupEntity>)

    @Query("SELECT * FROM `Group`")
    abstract fun getGroups(): List<GroupEntity>

    @Query("DELETE FROM `Group` WHERE id IN (:groupIds)")
    abstract fun deleteGroups(groupIds: List<Long>)

    @Query("DELETE FROM `Group`")
    abstract fun clearGroups()

    @Transaction
    open fun updateGroups(groups: List<GroupEntity>) {
        // Clearing before inserting makes the table match the given list exactly.
        clearGroups()
        insertGroups(groups)
    }

    // POSITION
    @Transaction
    open fun updatePosition(unitId: Long, position: PositionEntity) {
        // The unit's old position is deleted first, so the insert does not add a second position
        // for that unit.
        clearPosition(unitId)
        insertPosition(position)
    }
}
