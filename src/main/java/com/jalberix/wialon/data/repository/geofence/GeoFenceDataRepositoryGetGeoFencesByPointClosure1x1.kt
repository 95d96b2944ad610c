/*
 * Runs one background batch of point lookups: it drains the repository's queued positions, asks
 * the remote which zones contain each one, and caches, per point, the zone details already known
 * locally. Zones with no cached details are grouped by resource, fetched in one remote call, then
 * cached. ZONE_UPDATE is raised at the end whether or not the lookup failed.
 */
package com.jalberix.wialon.data.repository.geofence

import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.domain.event.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class GeoFenceDataRepositoryGetGeoFencesByPointClosure1x1(
        private val closure: GeoFenceDataRepositoryGetGeoFencesByPointClosure
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = closure.repository
        val resourceZoneIds = closure.resourceZoneIds

        // Copying and clearing under the lock sends positions queued during the remote call to the
        // next batch, so none is lost or handled twice.
        val positions =
                repository.mutex.withLock {
                    val result = repository.unitsZonePositions.toList()
                    repository.unitsZonePositions.clear()
                    result
                }

        try {
            repository.geoFenceRemote.getGeoFencesByPoints(repository.sessionLocal.sid, resourceZoneIds, positions.toDomain())
                    .also { geoFences ->
                        val newZones = mutableMapOf<Long, MutableList<GeoFenceDetailsData>>()
                        // index picks the matching position, so results are expected in the same
                        // order and count as the positions sent.
                        geoFences.forEachIndexed { index, zone ->
                            val zones = mutableListOf<GeoFenceDetailsData>()

                            // empty entry for a point outside any geofence
                            if (zone.zones.isEmpty()) zones.add(GeoFenceDetailsData(0L, 0L))

                            // Unknown zones are grouped by resourceId for one detail request. A
                            // point whose zones are all unknown gets no cache entry in this pass.
                            zone.zones.forEach {
                                val details = repository.geoFenceLocal.getGeoFenceDetails(it.resourceId, it.geoFenceId)
                                if (details != null) {
                                    zones.add(details)
                                } else {
                                    newZones.getOrPut(it.resourceId) { mutableListOf() }.add(it)
                                }
                            }
                            if (zones.isNotEmpty()) {
                                repository.geoFenceLocal.setPointWithGeoFence(positions[index].latitude, positions[index].longitude, zones)
                            }
                        }

                        if (newZones.isNotEmpty()) {
                            val details = repository.geoFenceRemote.getGeoFenceDetails(newZones, repository.sessionLocal.sid)
                            repository.geoFenceLocal.setGeoFenceDetails(details)
                        }
                    }
        } catch (e: Exception) {
            // Any Exception is only printed, so no error reaches callers, and the event below
            // still fires.
            e.printStackTrace()
        } finally {
            // Cancelling its own job makes isActive false, so the next getGeoFencesByPoint can
            // launch a batch. notify still runs because it does not suspend.
            repository.zoneJob?.cancel()
        }
        repository.eventObservable.notify(Event.ZONE_UPDATE)
    }
}
