/*
 * Declares the local address cache: lookup by coordinates, insertion and clearing.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.data.model.AddressData

interface GisLocal {
    fun resolveAddress(latitude: Double?, longitude: Double?): String?
    fun insertAddress(address: AddressData)
    fun cleanAddressesCache()
}
