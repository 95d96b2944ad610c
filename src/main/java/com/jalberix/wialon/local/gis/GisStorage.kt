/*
 * Caches resolved address names in memory, keyed by coordinate pair, keeping up to 300 entries
 * with least recently used eviction.
 */
package com.jalberix.wialon.local.gis

import android.util.LruCache
import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.repository.gis.GisLocal

class GisStorage : GisLocal {

    private val addressesWithoutZonesCache = LruCache<Pair<Double?, Double?>, String>(300)

    override fun resolveAddress(latitude: Double?, longitude: Double?) : String? {
        // If either coordinate is missing, no lookup is made and null is returned, the same result
        // as a cache miss.
        if (latitude != null && longitude != null) {
            return addressesWithoutZonesCache.get(Pair(latitude, longitude))
        }
        return null
    }

    override fun insertAddress(address: AddressData) {
        addressesWithoutZonesCache.put(Pair(address.latitude, address.longitude), address.name)
    }

    override fun cleanAddressesCache() {
        addressesWithoutZonesCache.evictAll()
    }

}
