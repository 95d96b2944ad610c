/*
 * Room access to the commands table, keyed by unit: bulk delete, insert, per-unit read, and a
 * per-unit replace.
 */
package com.jalberix.wialon.local.command

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class CommandDao {
    @Query("DELETE FROM commands WHERE unit_id IN (:unitIds)")
    abstract fun deleteCommands(unitIds: List<Long>)

    @Query("DELETE FROM commands WHERE unit_id = :unitId")
    abstract fun clearCommands(unitId: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCommands(commands: List<CommandEntity>)

    @Query("SELECT * FROM commands WHERE unit_id = :unitId")
    abstract fun getCommands(unitId: Long): List<CommandEntity>

    /**
     * Clear and insert run in one transaction, so the swap is all or nothing; an empty list just
     * empties the unit.
     */
    @Transaction
    open fun updateCommands(unitId: Long, commands: List<CommandEntity>) {
        clearCommands(unitId)
        if (commands.isNotEmpty()) {
            insertCommands(commands)
        }
    }
}
