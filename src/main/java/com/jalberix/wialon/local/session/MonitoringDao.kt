/*
 * Room DAO for the monitoring_units table, which lists monitored unit ids, kept separately for
 * each is_hosting value. Rows with a group_id belong to the groups tab, and rows without one
 * belong to the units tab. The transactional methods delete a slice and insert its replacement as
 * one step, so readers never see it half replaced.
 */
package com.jalberix.wialon.local.session

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class MonitoringDao {

    /**
     * Clears only the slice the flags pick: for the units tab, ungrouped rows with the same
     * hosting and update flags; for the groups tab, every grouped row of that hosting. Insert then
     * replaces on (unit_id, is_hosting), so an inserted unit already present in another slice
     * moves into this one.
     */
    @Transaction
    open fun updateIds(
        unitIds: List<MonitoringEntity>,
        isHosting: Boolean,
        isUnitsTab: Boolean,
        isUpdate: Boolean = false,
    ) {
        if (isUnitsTab) clearUnitsTabIds(isHosting, isUpdate) else clearGroupsTabIds(isHosting)
        insert(unitIds)
    }

    /**
     * Wipes rows of both hosting values before inserting, unlike updateIds.
     */
    @Transaction
    open fun initSession(ids: List<MonitoringEntity>) {
        clear()
        insert(ids)
    }

    @Query("DELETE FROM monitoring_units")
    abstract fun clear()

    @Query("DELETE FROM monitoring_units WHERE is_hosting = :isHosting AND is_update = :isUpdate AND group_id IS NULL")
    abstract fun clearUnitsTabIds(isHosting: Boolean, isUpdate: Boolean)

    @Query("DELETE FROM monitoring_units WHERE is_hosting = :isHosting AND group_id IS NOT NULL")
    abstract fun clearGroupsTabIds(isHosting: Boolean)

    @Insert(onConflict = REPLACE)
    abstract fun insert(ids: List<MonitoringEntity>)

    /**
     * Rows flagged is_update are left out.
     */
    @Query("SELECT unit_id FROM monitoring_units WHERE is_hosting = :isHosting AND group_id IS NULL AND is_update = 0")
    abstract fun getUnitsTabIds(isHosting: Boolean): List<Long>

    /**
     * No hosting filter, so a unit stored under both hosting values is returned twice.
     */
    @Query("SELECT unit_id FROM monitoring_units WHERE group_id IS NULL AND is_update = 0")
    abstract fun getUnitsTabIdsWithoutUpdates(): List<Long>

    @Query("SELECT unit_id FROM monitoring_units WHERE is_hosting = :isHosting AND group_id IS NOT NULL")
    abstract fun getGroupsTabIds(isHosting: Boolean): List<Long>

    /**
     * DISTINCT because many units can share one group.
     */
    @Query("SELECT DISTINCT group_id FROM monitoring_units WHERE is_hosting = :isHosting AND group_id IS NOT NULL")
    abstract fun getGroupsIds(isHosting: Boolean): List<Long>

    /**
     * Returns whole entities, not just ids.
     */
    @Query("SELECT * FROM monitoring_units WHERE is_hosting = 1 AND group_id IS NULL AND is_update = 1")
    abstract fun getHostingUpdatedUnitsIds(): List<MonitoringEntity>

    @Query("SELECT * FROM monitoring_units WHERE is_hosting = 0 AND group_id IS NULL AND is_update = 1")
    abstract fun getMobileUpdatedUnitsIds(): List<MonitoringEntity>

    @Query("SELECT * FROM monitoring_units")
    abstract fun get(): List<MonitoringEntity>
}
