/*
 * Sends a GeoFenceDetails object from the caller to the repository's updateGeoFence and returns
 * the resulting Geofence. The object is passed as given, so params must be called first with all
 * edits already applied; run unwraps it with !!.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.repository.GeoFenceRepository

import com.jalberix.wialon.domain.entities.geofences.Geofence
import javax.inject.Inject

class UpdateGeoFence @Inject constructor(private val repository: GeoFenceRepository) : UseCase<Geofence>() {

    private var geoFence: GeoFenceDetails? = null

    fun params(geoFence: GeoFenceDetails) : UpdateGeoFence {
        this.geoFence = geoFence
        return this
    }

    override suspend fun run() = repository.updateGeoFence(this.geoFence!!).right()
}
