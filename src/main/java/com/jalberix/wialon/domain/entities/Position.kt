/*
 * Position fix whose omitted fields default to zero, except flag, which defaults to null.
 */
package com.jalberix.wialon.domain.entities

data class Position(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double = 0.0,
    val speed: Int = 0,
    val course: Int = 0,
    val satellitesCount: Int = 0,
    val time: Long = 0,
    val flag: Long? = null
)
