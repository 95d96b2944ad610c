/*
 * Handles a map long click once a Long-keyed access map has loaded. If the load fails, or the
 * geofence editor feature is off, it opens a navigator or street view for the clicked point.
 * Otherwise access handling decides what happens.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.data.Features
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class BaseMapPresenterOnMapLongClickClosure(
        private val presenter: BaseMapPresenter,
        private val lat: Double,
        private val lon: Double,
        private val z: Int
) : (Either<Failure, Map<Long, Boolean>>) -> Unit {
    override fun invoke(it: Either<Failure, Map<Long, Boolean>>) {
        // A failed access lookup still opens navigation, so the click is not lost.
        it.either({
            presenter.intentNavigator.showNavigatorOrStreetView(lat, lon, z)
        },
                { access ->
                    if (Features.isShowGeoFencesEditor()) {
                        presenter.handleAccessResult(access, lat, lon, z)
                    } else {
                        presenter.intentNavigator.showNavigatorOrStreetView(lat, lon, z)
                    }
                })
    }
}
