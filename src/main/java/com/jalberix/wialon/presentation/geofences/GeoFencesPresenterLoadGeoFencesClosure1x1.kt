/*
 * A single shared ViewAction with no state; when run against a ContractView, it calls
 * reloadGeoFences on it.
 */
package com.jalberix.wialon.presentation.geofences

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal object GeoFencesPresenterLoadGeoFencesClosure1x1 : MvpBasePresenter.ViewAction<GeoFencesContract.ContractView> {
    override fun run(it: GeoFencesContract.ContractView) {
        it.reloadGeoFences()
    }
}
