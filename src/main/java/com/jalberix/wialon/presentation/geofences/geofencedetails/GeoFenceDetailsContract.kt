/*
 * Declares the MVP contract for the geofence details screen. The presenter takes requests to load,
 * create or update a geofence, resolve an address and fetch a resource's measure. The view is
 * given the matching callbacks for results, failures, address text and the measure. The
 * isFromNotification flag, defaulting to false, goes with create and update and comes back on
 * their callbacks and on onFailure.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFencePoint
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class GeoFenceDetailsContract {
    interface ContractView : BaseMvpView {
        fun detailsReady(geoFence: GeoFenceDetails)
        /**
         * Overriding implementations take this default of false and cannot declare their own, so
         * callers that omit the flag always pass false.
         */
        fun geoFenceCreated(geoFence: GeoFenceWithVisibleState, isFromNotification: Boolean = false)
        fun geoFenceUpdated(geoFence: GeoFenceWithVisibleState, isFromNotification: Boolean = false)
        fun onFailure(isFromNotification: Boolean = false)
        fun updateDescription(address: String)
        fun onResourceMeasureLoaded(measure: Int)
    }

    /**
     * Mosby's MvpPresenter binds this presenter to a ContractView through attachView and
     * detachView.
     */
    interface Presenter : MvpPresenter<ContractView> {
        fun loadGeoFenceDetails(item: GeoFenceWithVisibleState)
        /**
         * Only geoFence, type and the flag are non-null here, while createGeoFence requires every
         * value except the colour.
         */
        fun updateGeoFence(geoFence: GeoFenceDetails, currentName: String?, currentDescription: String?, minVisibility: Int?, maxVisibility: Int?, type: Int, icon: String?, currentColor: Int?, point: GeoFencePoint?, isFromNotification: Boolean = false)
        fun createGeoFence(currentName: String, currentDescription: String, minVisibility: Int, maxVisibility: Int, currentColor: Int?, point: GeoFencePoint, isFromNotification: Boolean = false)
        fun resolveAddress(latitude: Double, longitude: Double)
        fun getResourceMeasure(resourceId: Long?)
    }
}
