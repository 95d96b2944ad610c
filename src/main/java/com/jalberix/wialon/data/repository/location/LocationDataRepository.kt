/*
 * Keeps the latest device location in memory and raises Event.LOCATION_UPDATE each time it
 * changes. Starting to listen does two things: it launches a one-off current-location read on an
 * IO coroutine, and it registers a receiver for continuous updates. Both write the same location
 * field, so whichever arrives last is the one that is kept.
 */
package com.jalberix.wialon.data.repository.location

import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.LocationData
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.LocationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LocationDataRepository(
        private val locationProvider: LocationProvider,
        private val eventObservable: EventObservable
) : LocationRepository {

    /**
     * Stays null until a first location arrives; it is written from the IO coroutine and from the
     * receiver callback.
     */
    var location: LocationData? = null

    override fun startListenLocation() {

        GlobalScope.launch(Dispatchers.IO) {
            // A null result from the provider still overwrites any earlier location and still
            // triggers the event.
            val data = locationProvider.getCurrentLocation()
            location = data
            eventObservable.notify(Event.LOCATION_UPDATE)
        }

        // Registration happens right away and does not wait for the coroutine above, so a streamed
        // update can land before or after the one-off read.
        locationProvider.startLocationUpdate(object : LocationProvider.LocationReceiver {
            override fun onLocationReceive(location: LocationData) {
                this@LocationDataRepository.location = location
                eventObservable.notify(Event.LOCATION_UPDATE)
            }
        })
    }

    override fun stopListenLocation() {
        locationProvider.stopLocationUpdate()
    }

    /**
     * Returns null until a location has arrived; the mapping to the domain type runs again on
     * every call.
     */
    override fun getLastLocation(): Location? {
        return location?.toDomain()
    }
}
