/*
 * A data class, so equality and copy use all eight fields; only flag may be null.
 */
package com.jalberix.wialon.data.model

data class PositionData(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Int,
    val course: Int,
    val satellitesCount: Int,
    val time: Long,
    val flag: Long?
)
