/*
 * Stores geofences and their details in Room tables through GeoFenceDao, and keeps an in-memory
 * cache of zone lists for each exact coordinate pair. Inserts, lookups and removals go straight to
 * the DAO, and only the point-to-zones cache lives in this object. clearCache resets both tables,
 * the cache and the subscription id together.
 */
package com.jalberix.wialon.local.geofences

import android.util.LruCache
import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.local.database.geofences.GeoFenceDao
import com.jalberix.wialon.local.database.geofences.toData
import com.jalberix.wialon.local.database.geofences.toEntity

class GeoFenceStorage constructor(private val geoFenceDao: GeoFenceDao) : GeoFenceLocal {
    override var subscribedSid = ""
    /**
     * Holds at most 300 coordinate pairs and drops the least recently used one when full. Keys
     * match only on exact Double equality, so 54.1 and 54.10000001 are separate entries.
     */
    private val addressesWithZonesCache = LruCache<Pair<Double, Double>, List<GeoFenceDetailsData>>(300)

    override fun setGeoFences(geoFences: List<GeoFenceData>) {
        geoFenceDao.insertGeoFences(geoFences.toEntity())
    }

    override fun updateGeoFences(geoFences: List<GeoFenceData>) {
        geoFenceDao.insertGeoFences(geoFences.toEntity())
    }

    override fun removeGeoFence(id: Long, resourceId: Long) {
        geoFenceDao.removeGeoFence(id, resourceId)
    }

    override fun getGeoFences(): List<GeoFenceData> {
        return geoFenceDao.getGeoFences().toData()
    }

    /**
     * The DAO is called with zoneId first and resId second, the reverse of this method's parameter
     * order.
     */
    override fun getGeoFence(resId: Long, zoneId: Long) : GeoFenceData {
        return geoFenceDao.getGeoFence(zoneId, resId).toData()
    }

    override fun deleteGeoFence(resId: Long, zoneId: Long) {
        geoFenceDao.removeGeoFence(zoneId, resId)
    }

    override fun getGeoFenceDetails(resId: Long, zoneId: Long) : GeoFenceDetailsData? {
        return geoFenceDao.getGeoFenceDetails(resId, zoneId)?.toData()
    }

    override fun setGeoFenceDetails(details: GeoFenceDetailsData) {
        geoFenceDao.setGeoFenceDetails(details.toEntity())
    }

    override fun setGeoFenceDetails(details: List<GeoFenceDetailsData>) {
        geoFenceDao.setGeoFenceDetails(details.toEntity())
    }

    override fun setPointWithGeoFence(latitude: Double, longitude: Double, zones: List<GeoFenceDetailsData>) {
        addressesWithZonesCache.put(Pair(latitude, longitude), zones)
    }

    override fun getPointWithGeoFence(latitude: Double, longitude: Double) : List<GeoFenceDetailsData>? {
        val result = addressesWithZonesCache.get(Pair(latitude, longitude))
        // A null name on the first zone is replaced with an empty string. The cached list is
        // changed in place, so later lookups for the same point also see the empty string.
        if (result?.isNotEmpty() == true && result[0].name == null) {
            result[0].name = ""
        }
        return result
    }

    override fun clearCache() {
        geoFenceDao.clearGeoFences()
        geoFenceDao.clearGeoFencesDetails()
        addressesWithZonesCache.evictAll()
        subscribedSid = ""
    }
}
