/*
 * Duplicates a geofence: run loads the source zone's details, renames them and passes them to the
 * repository's copyGeoFence, returning the Geofence it gives back. params stores the three inputs
 * on the instance and must be called first, because run unwraps each of them with !!.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.repository.GeoFenceRepository

import com.jalberix.wialon.domain.entities.geofences.Geofence
import javax.inject.Inject

class CopyGeoFence @Inject constructor(private val geoFenceRepository: GeoFenceRepository) : UseCase<Geofence>(){

    private var resourceId: Long? = null
    private var geoFenceId: Long? = null
    private var namePostfix : String? = null

    fun params(resourceId: Long, geoFenceId: Long, namePostfix: String) : CopyGeoFence {
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        this.namePostfix = namePostfix
        return this
    }

    override suspend fun run() : Either<Failure, Geofence>{
        val geoFenceDetails = geoFenceRepository.getGeoFenceDetails(this.resourceId!!, this.geoFenceId!!, true)
        // Appends the postfix after one space, so "Depot" with postfix "copy" becomes "Depot
        // copy"; the loaded object is changed in place before it is copied.
        geoFenceDetails.name = geoFenceDetails.name + " " + this.namePostfix!!
        return geoFenceRepository.copyGeoFence(geoFenceDetails).right()
    }

}
