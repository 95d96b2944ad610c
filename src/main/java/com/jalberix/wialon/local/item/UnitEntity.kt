/*
 * Room table row for a unit; id is the only non-null field, and every other field may be absent.
 */
package com.jalberix.wialon.local.item

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.jalberix.wialon.data.model.item.UnitPropertyData

/**
 * Room can store property only through a registered type converter for UnitPropertyData.
 */
@Entity(tableName = "units")
data class UnitEntity(

    @PrimaryKey
    val id: Long,

    val uid: String?,

    val name: String?,

    val hardware: Long?,

    val firstPhoneNumber: String?,

    val secondPhoneNumber: String?,

    val iconUrl: String?,

    val changeIconCounter: Int?,

    val userAccessLevel: Long?,

    val measureSystem: Int?,

    val property: UnitPropertyData?,

    val mileageCounter: Long?,

    val engineHoursCounter: Long?,

    val unitConnectionStatus: Int?,

    val gprsCounter: Long?
)
