/*
 * A suspend block that, when run in a coroutine scope, waits half a second and then launches the
 * follow-up block in that scope. It hands that block this object, with its repository and zone
 * ids, and returns without waiting for it.
 */
package com.jalberix.wialon.data.repository.geofence

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class GeoFenceDataRepositoryGetGeoFencesByPointClosure(
        internal val repository: GeoFenceDataRepository,
        internal val resourceZoneIds: JsonObject
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(500) // debounce: positions asked for meanwhile go in the same request
        scope.launch(block = GeoFenceDataRepositoryGetGeoFencesByPointClosure1x1(this))
    }
}
