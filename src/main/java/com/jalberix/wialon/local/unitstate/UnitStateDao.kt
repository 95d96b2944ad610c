/*
 * Room DAO for unit_state, which holds one cached state row per unit id, and lets callers read,
 * replace, patch or delete those rows.
 */
package com.jalberix.wialon.local.unitstate

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class UnitStateDao {

    /**
     * Deletes by unitId but inserts under unitState.unitId, in one transaction; if the two differ,
     * the old row is dropped and the new row lands under its own id.
     */
    @Transaction
    open fun updateUnitState(unitId: Long, unitState: UnitStateEntity) {
        clearUnitState(unitId)
        insertUnitState(unitState)
    }

    @Query("SELECT * FROM unit_state WHERE unit_id = :id")
    abstract fun getUnitState(id: Long): UnitStateEntity?

    @Query("SELECT * FROM unit_state")
    abstract fun getUnitStates(): List<UnitStateEntity>

    @Query("DELETE FROM unit_state WHERE unit_id = :unitId")
    abstract fun clearUnitState(unitId: Long)

    /**
     * Room expands the list into one bind parameter per id.
     */
    @Query("DELETE FROM unit_state WHERE unit_id IN (:unitIds)")
    abstract fun deleteUnitStates(unitIds: List<Long>)

    @Query("DELETE FROM unit_state")
    abstract fun clearUnitState()

    @Insert(onConflict = REPLACE)
    abstract fun insertUnitState(unitState: UnitStateEntity)

    @Insert(onConflict = REPLACE)
    abstract fun insertUnitState(unitStates: List<UnitStateEntity>)

    /**
     * Changes ignition alone; if the unit has no row, nothing happens.
     */
    @Query("UPDATE unit_state SET ignition = :ignition WHERE unit_id = :unitId")
    abstract fun updateIgnition(unitId: Long, ignition: Boolean)
}
