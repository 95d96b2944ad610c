/*
 * Room entity for one command row that belongs to a unit through unit_id; deleting the unit
 * cascades to its commands.
 */
package com.jalberix.wialon.local.command

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.jalberix.wialon.local.item.UnitEntity

@Entity(
    tableName = "commands",
    foreignKeys = [
        ForeignKey(
            entity = UnitEntity::class,
            parentColumns = ["id"],
            childColumns = ["unit_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("unit_id")]
)
data class CommandEntity(
    val name: String,
    @ColumnInfo(name = "command_type")
    val commandType: String,
    val params: String,
    @ColumnInfo(name = "access_level")
    val accessLevel: Long,
    @ColumnInfo(name = "connection_type")
    val connectionType: String?,
) {
    /**
     * Left at 0 so Room assigns a fresh id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /**
     * This is declared in the body, not the constructor, so equals, hashCode and copy ignore it
     * and callers must set it after construction.
     */
    @ColumnInfo(name = "unit_id")
    var unitId: Long = 0
}
