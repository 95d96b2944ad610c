package com.jalberix.wialon.local.item

import com.jalberix.wialon.data.model.item.UnitPropertyData

data class UnitEntity(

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
