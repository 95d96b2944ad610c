/*
 * Declares reverse geocoding: a position to a list of addresses, or raw coordinates to one string.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Position

interface GisRepository {
    fun getAddress(position: Position): List<Address>
    fun resolveAddress(lat: Double, lon: Double): String
}
