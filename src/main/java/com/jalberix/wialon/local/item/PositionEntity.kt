package com.jalberix.wialon.local.item

data class PositionEntity(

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
