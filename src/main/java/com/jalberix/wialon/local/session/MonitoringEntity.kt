/*
 * Room row for one monitored unit; the composite key lets the same unit exist once per hosting
 * value.
 */
package com.jalberix.wialon.local.session

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "monitoring_units",
        primaryKeys = ["unit_id", "is_hosting"])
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
         * Declared outside the constructor, so equals, hashCode and copy ignore it.
         */
        var id: Long = 0
}
