/*
 * Declares server address lookups for a list of points; only the variant that skips the error
 * check may return null.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.PositionData

interface GisRemote {
    fun getAddress(uid: String, list: List<PositionData>, flags: Int?, city: Double?, dist: Double?): List<AddressData>
    fun getAddressWithoutCheckError(uid: String, list: List<Pair<Double, Double>>, flags: Int?, city: Double?, dist: Double?): List<AddressData>?
}
