/*
 * Room row for one sensor of a unit, indexed on unit_id and sensor_id, with its own generated key.
 */
package com.jalberix.wialon.local.sensor

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "sensors", indices = [Index("unit_id"), Index("sensor_id")])
data class SensorEntity(

    @ColumnInfo(name = "unit_id")
    var unitId: Long,

    @ColumnInfo(name = "sensor_id")
    var sensorId: Long,
    var name: String?,
    var type: String?,
    var description: String?,
    var metrics: String?,

    @ColumnInfo(name = "flags")
    var sensorFlags: Int?,
    var parameter: String?,
    var configuration: String?

) {
    /**
     * A value of 0 lets Room assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
