/*
 * Geofence changes go to the remote source with the session id, the returned data is written to
 * the local cache, and GEOFENCES_UPDATED is raised so observers reload. Reads prefer the local
 * cache. The geofence list is reused while the cached subscription belongs to the current session,
 * and details come from the cache unless points are requested. Point-to-zone lookups are batched:
 * callers queue positions in a mutex-guarded list, and one background job drains that list, fills
 * the point cache, then raises ZONE_UPDATE. resolveZonesForDashboard instead queries the remote
 * directly and groups units by the geofence they are in.
 */
package com.jalberix.wialon.data.repository.geofence

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.data.repository.gis.toAddress
import com.jalberix.wialon.data.repository.gis.toDataPoints
import com.jalberix.wialon.data.repository.gis.toDomain
import com.jalberix.wialon.data.repository.geofence.toDomain
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class GeoFenceDataRepository(
        internal val sessionLocal: SessionLocal,
        internal val eventObservable: EventObservable,
        internal val geoFenceRemote: GeoFenceRemote,
        internal val geoFenceLocal: GeoFenceLocal
): GeoFenceRepository {

    private val repositoryScope = CoroutineScope(Dispatchers.IO)
    /**
     * While this job is active, getGeoFencesByPoint only queues positions instead of launching
     * another job.
     */
    internal var zoneJob: Job? = null

    /**
     * Positions waiting for the next lookup batch. They are added by getGeoFencesByPoint and
     * drained by the background job, and both happen only while holding mutex.
     */
    internal val unitsZonePositions = mutableListOf<Position>()
    internal val mutex = Mutex()

    override fun createGeoFence(geoFenceDetails: GeoFenceDetails): Geofence {
        // Creates under the session's resource with geoFenceId 0, then caches and returns what the
        // remote sends back. color must be non-null or !! throws. The mask clears bits 24 to 30
        // and keeps the top bit and the low 24 bits, so 0xFF112233 becomes 0x80112233 and
        // 0x7F112233 becomes 0x00112233. Null zoom bounds default to 1 and 19.
        val data = geoFenceRemote.createGeoFence(
            GeoFenceDetailsData(
                resourceId = sessionLocal.resourceId,
                geoFenceId = 0,
                name = geoFenceDetails.name,
                color = geoFenceDetails.color!! and 0x80ffffff.toInt(),
                null,
                minVisibleZoom = geoFenceDetails.minVisibleZoom ?: 1,
                maxVisibleZoom = geoFenceDetails.maxVisibleZoom ?: 19,
                null
            ).apply {
                // These fields are not passed to the constructor, so they are set afterwards on
                // the new object.
                description = geoFenceDetails.description
                points = geoFenceDetails.points.toDataPoints()
                type = geoFenceDetails.type
                wParam = geoFenceDetails.wParam
            },
            sessionLocal.sid
        )
        // Only the returned geofence is merged into the cache, and that happens before the event,
        // so a reload triggered by the event already finds it.
        geoFenceLocal.updateGeoFences(listOf(data))
        eventObservable.notify(Event.GEOFENCES_UPDATED)
        return data.toDomain(sessionLocal.sid)
    }

    override fun updateGeoFence(geoFenceDetails: GeoFenceDetails): Geofence {
        // Unlike create and copy, this keeps the caller's resourceId and geoFenceId, so it targets
        // an existing geofence. It uses the same color mask and zoom defaults.
        val data = geoFenceRemote.updateGeoFence(
            GeoFenceDetailsData(
                resourceId = geoFenceDetails.resourceId,
                geoFenceId = geoFenceDetails.geoFenceId,
                name = geoFenceDetails.name,
                color = geoFenceDetails.color!! and 0x80ffffff.toInt(),
                null,
                minVisibleZoom = geoFenceDetails.minVisibleZoom ?: 1,
                maxVisibleZoom = geoFenceDetails.maxVisibleZoom ?: 19,
                null
            ).apply {
                description = geoFenceDetails.description
                points = geoFenceDetails.points.toDataPoints()
                type = geoFenceDetails.type
                wParam = geoFenceDetails.wParam
            },
            sessionLocal.sid
        )
        geoFenceLocal.updateGeoFences(listOf(data))
        eventObservable.notify(Event.GEOFENCES_UPDATED)
        return data.toDomain(sessionLocal.sid)
    }

    override fun copyGeoFence(geoFenceDetails: GeoFenceDetails): Geofence {
        // Sends the source geoFenceId under the session's resource. Unlike create and update, it
        // also passes flags.
        val data = geoFenceRemote.copyGeoFence(
            GeoFenceDetailsData(
                resourceId = sessionLocal.resourceId,
                geoFenceId = geoFenceDetails.geoFenceId,
                name = geoFenceDetails.name,
                color = geoFenceDetails.color!! and 0x80ffffff.toInt(),
                null,
                minVisibleZoom = geoFenceDetails.minVisibleZoom ?: 1,
                maxVisibleZoom = geoFenceDetails.maxVisibleZoom ?: 19,
                null
            ).apply {
                description = geoFenceDetails.description
                points = geoFenceDetails.points.toDataPoints()
                type = geoFenceDetails.type
                flags = geoFenceDetails.flags
                wParam = geoFenceDetails.wParam
            },
            sessionLocal.sid
        )
        geoFenceLocal.updateGeoFences(listOf(data))
        eventObservable.notify(Event.GEOFENCES_UPDATED)
        return data.toDomain(sessionLocal.sid)
    }

    override fun deleteGeoFence(resId: Long, zoneId: Long) {
        // The remote delete runs first, so if it throws, the cache and observers are left
        // untouched.
        geoFenceRemote.deleteGeoFence(resId, zoneId, sessionLocal.sid)
        geoFenceLocal.deleteGeoFence(resId, zoneId)
        eventObservable.notify(Event.GEOFENCES_UPDATED)
    }

    override fun getGeoFences(): List<Geofence> {
        // The cache is valid only for the session that subscribed. A new sid clears it, subscribes
        // again, and stores the list and the sid together.
        val data = if (geoFenceLocal.subscribedSid == sessionLocal.sid) {
            geoFenceLocal.getGeoFences()
        } else {
            geoFenceLocal.clearCache()
            geoFenceRemote
                    .subscribeToGeoFences(sessionLocal.resourceId, sessionLocal.sid)
                    .also {
                        geoFenceLocal.setGeoFences(it)
                        geoFenceLocal.subscribedSid = sessionLocal.sid
                    }
        }
        return data.toDomain(sessionLocal.sid)
    }

    /**
     * Reads only the point cache that the background lookup fills, so it returns nothing new for a
     * position until a batch has covered it.
     */
    override fun getGeoFenceNameByPoint(position: Position)
            = geoFenceLocal.getPointWithGeoFence(position.latitude, position.longitude).toAddress()

    /**
     * When loadPoints is true the cache is skipped and the remote is always asked. Otherwise a
     * cache miss (null) falls through to the remote. Every remote result is stored back in the
     * cache.
     */
    override fun getGeoFenceDetails(resId: Long, zoneId: Long, loadPoints: Boolean)
            = (if (loadPoints) null else geoFenceLocal.getGeoFenceDetails(resId, zoneId))
            ?.toDomain() ?: geoFenceRemote.getGeoFenceDetails(resId, zoneId, sessionLocal.sid)
            .also { geoFenceLocal.setGeoFenceDetails(it) }
            .toDomain()

    override fun resolveZonesForDashboard(unitPairs: List<Pair<AppUnit, UnitState?>>,
                                          resZoneIds: List<String>): Map<Geofence, List<Pair<AppUnit, UnitState?>>> {
        // Each id in resZoneIds becomes a key mapped to an empty array in the request object.
        val resourceZoneIds = JsonObject()
        resZoneIds.forEach { resourceZoneIds.add(it, JsonArray()) }

        // Units without a position are left out of the query.
        val positions = unitPairs.map { it.first.position }.filterNotNull().toDomain()

        // Points with no zones are dropped. Each remaining point yields one entry per zone,
        // carrying that point's coordinates.
        val zonesWithCoords = geoFenceRemote.getGeoFencesByPoints(sessionLocal.sid, resourceZoneIds, positions)
                .filter { it.zones.isNotEmpty() }
                .flatMap { it.zones.mapIndexed { _, z -> ZoneWithCoordsAndGeofenceData(it.latitude, it.longitude, z) } }
        // Zones are matched to geofences by resource id and geofence id. getGeoFences may
        // subscribe remotely if the session changed.
        val geoFences = getGeoFences()
        zonesWithCoords.forEach { zoneWithCoords ->
            zoneWithCoords.geoFence = geoFences.find { zoneWithCoords.zone.resourceId == it.resourceId && zoneWithCoords.zone.geoFenceId == it.id }
        }
        // Units are paired with zones by exact equality of latitude and longitude. The !! requires
        // every returned zone to have been found in the geofence list.
        val values = unitPairs
                .filter { it.first.position != null }
                .flatMap { pair ->
                    zonesWithCoords.mapNotNull { zoneWithCoords ->
                        pair
                                .takeIf { zoneWithCoords.lat == it.first.position?.latitude &&
                                        zoneWithCoords.lon == it.first.position?.longitude }
                                ?.let { zoneWithCoords.geoFence!! to pair }
                    }
                }
        // Example: if units U1 and U2 are both inside zone A and U1 is also in B, the result is
        // {A: [U1, U2], B: [U1]}.
        return values.groupBy { it.first }.mapValues {
            it.value.map { it.second }
        }
    }

    override fun getGeoFencesByPoint(position: Position, resZoneIds: List<String>) {
        // Blocks the calling thread until the lock is taken, then queues the position.
        runBlocking { mutex.withLock { unitsZonePositions.add(position) } }

        val resourceZoneIds = JsonObject()
        resZoneIds.forEach { resourceZoneIds.add(it, JsonArray()) }

        // If a job is running, this position stays queued and is taken by that job if it has not
        // yet drained the list, otherwise by the next job launched; this call's resourceZoneIds
        // are then unused. New jobs go to GlobalScope, not repositoryScope.
        if (zoneJob?.isActive == true) return
        zoneJob = GlobalScope.launch(block = GeoFenceDataRepositoryGetGeoFencesByPointClosure(this, resourceZoneIds))
    }

}
