/*
 * Wraps the fused location provider behind LocationProvider and turns platform location results
 * into LocationData values. Continuous updates run between startLocationUpdate and
 * stopLocationUpdate through one shared callback that forwards each fix to the locationReceiver
 * field, so only one receiver is served at a time and a new start replaces it. getCurrentLocation
 * instead suspends its caller until a single high-accuracy fix arrives, using a callback of its
 * own. Every callback here is delivered on the main looper.
 */
package com.jalberix.wialon.local.location

import android.content.Context
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jalberix.wialon.data.model.LocationData
import com.jalberix.wialon.data.repository.location.LocationProvider
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class LocationService(val context: Context) : LocationProvider {

    private val fusedLocationProviderClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * Set by startLocationUpdate and cleared by stopLocationUpdate; while it is null, incoming
     * fixes are dropped by the safe call.
     */
    var locationReceiver: LocationProvider.LocationReceiver? = null

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            if (locationResult == null) {
                return
            }
            // One result may batch several fixes, and each is forwarded in order with only its
            // latitude and longitude kept.
            for (location in locationResult.locations) {
                locationReceiver?.onLocationReceive(LocationData(location.latitude, location.longitude))
            }
        }
    }

    override fun startLocationUpdate(locationReceiver: LocationProvider.LocationReceiver) {
        this.locationReceiver = locationReceiver
        val locationRequest = LocationRequest()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // We indicate that the minimum time interval between location updates is five seconds
        locationRequest.fastestInterval = 5000
        // With both intervals at 5000 ms, updates are asked for every five seconds and are not
        // delivered more often than that.
        locationRequest.interval = 5000
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    override fun stopLocationUpdate() {
        // Updates stop only because this is the same callback object that startLocationUpdate
        // registered; clearing the receiver afterwards makes any late delivery a no-op.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        locationReceiver = null
    }

    override suspend fun getCurrentLocation(): LocationData = suspendCancellableCoroutine { continuation ->
        val locationRequest = LocationRequest()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        //single one time request
        locationRequest.setNumUpdates(1)

        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult != null) {
                    // Skips resuming when the caller's coroutine is already cancelled or resumed,
                    // since a continuation may be resumed only once.
                    if (continuation.isActive) {
                        continuation.resume(LocationData(locationResult.lastLocation!!.latitude, locationResult.lastLocation!!.longitude))
                    }
                } else {
                    // A null result fails the suspended call with an exception instead of
                    // returning a location.
                    continuation.resumeWithException(Exception("null"))
                }
            }
        }
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback,
                Looper.getMainLooper())
                .addOnFailureListener {
                    // If the request itself is rejected, that failure is thrown to the suspended
                    // caller.
                    continuation.resumeWithException(it)
                }

    }

}
