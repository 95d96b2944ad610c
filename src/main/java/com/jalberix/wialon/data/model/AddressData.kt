/*
 * Immutable value that pairs a latitude and longitude with a name.
 */
package com.jalberix.wialon.data.model

data class AddressData(
    val latitude: Double,
    val longitude: Double,
    val name: String
)
