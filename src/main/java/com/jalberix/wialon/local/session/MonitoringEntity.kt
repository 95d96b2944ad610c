/*
 * Room entity persisting one monitored unit per row, with its hosting flag, optional group and
 * update flag.
 */
package com.jalberix.wialon.local.session

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "monitoring_units")
data class MonitoringEntity(
        @ColumnInfo(name = "unit_id")
        val unitId: Long,

        @ColumnInfo(name = "is_hosting")
        val isHosting: Boolean,

        @ColumnInfo(name = "group_id")
        val groupId: Long? = null,

        @ColumnInfo(name = "is_update")
        val isUnitUpdate: Boolean = false,
) {
        /**
         * Declared outside the constructor, so equals, hashCode and copy ignore it; leaving it 0
         * lets Room assign the key on insert.
         */
        @PrimaryKey(autoGenerate = true)
        var id: Long = 0
}
