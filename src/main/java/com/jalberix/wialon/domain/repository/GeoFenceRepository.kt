/*
 * Declares geofence listing and detail reads, lookups by point, create, update, copy and delete,
 * and grouping of units by zone for a dashboard. Create, update and copy take full GeoFenceDetails
 * and return the shorter Geofence form.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.Geofence

import kotlin.Pair

interface GeoFenceRepository {

    fun getGeoFences(): List<Geofence>

    /**
     * loadPoints defaults to false, so callers must pass true to have points loaded.
     */
    fun getGeoFenceDetails(resId: Long, zoneId: Long,
                           loadPoints: Boolean = false): GeoFenceDetails

    /**
     * The nullable result means callers must handle no list at all, not just an empty one.
     */
    fun getGeoFenceNameByPoint(point: Position): List<Address>?

    fun getGeoFencesByPoint(point: Position, resourceIds: List<String>)

    fun createGeoFence(geoFence: GeoFenceDetails) : Geofence

    fun updateGeoFence(geoFence: GeoFenceDetails) : Geofence

    fun copyGeoFence(geoFence: GeoFenceDetails) : Geofence

    fun deleteGeoFence(resourceId: Long, geoFenceId: Long)

    /**
     * Each unit in the result keeps its possibly null UnitState beside it, grouped under a
     * Geofence key.
     */
    fun resolveZonesForDashboard(
        currentUnitsWithStatus: List<Pair<AppUnit, UnitState?>>,
        zonesToResolve: List<String>
    ): Map<Geofence, List<Pair<AppUnit, UnitState?>>>
}
