/*
 * Room table row storing a unit's coordinates, motion values, satellite count, time and optional
 * flag.
 */
package com.jalberix.wialon.local.item

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by unit_id, so the table holds at most one row per unit.
 */
@Entity(tableName = "positions")
data class PositionEntity(

    @PrimaryKey
    @ColumnInfo(name = "unit_id")
    var unitId: Long,

    val latitude: Double,

    val longitude: Double,

    val altitude: Double,

    val speed: Int,

    val course: Int,

    val satellitesCount: Int,

    val time: Long,

    val flag: Long?
)
