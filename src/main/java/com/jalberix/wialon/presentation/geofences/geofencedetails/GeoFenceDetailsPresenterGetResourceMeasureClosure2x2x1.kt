/*
 * View action that holds an already loaded measure and, when run against a view, passes it to
 * onResourceMeasureLoaded.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class GeoFenceDetailsPresenterGetResourceMeasureClosure2x2x1(
    private val measure: Int
) : MvpBasePresenter.ViewAction<GeoFenceDetailsContract.ContractView> {

    override fun run(view: GeoFenceDetailsContract.ContractView) {
        view.onResourceMeasureLoaded(measure)
    }
}
