/*
 * Source of device locations: a suspending one-shot read that may yield null, plus a callback
 * stream that is started and stopped separately.
 */
package com.jalberix.wialon.data.repository.location

import com.jalberix.wialon.data.model.LocationData

interface LocationProvider {

    suspend fun getCurrentLocation(): LocationData?

    fun startLocationUpdate(locationReceiver: LocationReceiver)

    fun stopLocationUpdate()

    interface LocationReceiver {

        fun onLocationReceive(location: LocationData)
    }

}
