/*
 * A ViewAction that holds a list of Geofence entities; when run, it calls toPresentation on the
 * list and passes the result to onGeoFencesLoaded.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class GeoFencesPresenterLoadGeoFencesClosure6x2x1(private val geoFences: List<Geofence>) :
    MvpBasePresenter.ViewAction<GeoFencesContract.ContractView> {
    override fun run(it: GeoFencesContract.ContractView) {
        it.onGeoFencesLoaded(geoFences.toPresentation())
    }
}
