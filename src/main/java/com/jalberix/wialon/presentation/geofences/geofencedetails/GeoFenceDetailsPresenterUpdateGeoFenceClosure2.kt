/*
 * Callback for a geofence update that reports the result to the details view. It passes the
 * isFromNotification flag given at construction into both outcomes. A Failure calls
 * view.onFailure(isFromNotification), and a Geofence is converted with toPresentation and passed
 * to view.geoFenceUpdated. Each branch builds a Mosby ViewAction object and hands it to
 * presenter.ifViewAttached.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.presentation.geofences.toPresentation
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

/**
 * isFromNotification is fixed per instance. A callback built with true reports both success and
 * failure with true.
 */
internal class GeoFenceDetailsPresenterUpdateGeoFenceClosure2(
    private val presenter: GeoFenceDetailsPresenter,
    private val isFromNotification: Boolean
) : (Either<Failure, Geofence>) -> Unit {

    override fun invoke(result: Either<Failure, Geofence>) {
        result.either(
            fnL = {
                presenter.ifViewAttached(object : MvpBasePresenter.ViewAction<GeoFenceDetailsContract.ContractView> {
                    override fun run(view: GeoFenceDetailsContract.ContractView) {
                        view.onFailure(isFromNotification)
                    }
                })
            },
            fnR = { geoFence ->
                presenter.ifViewAttached(object : MvpBasePresenter.ViewAction<GeoFenceDetailsContract.ContractView> {
                    override fun run(view: GeoFenceDetailsContract.ContractView) {
                        // The domain Geofence is mapped to its presentation form here, so the view
                        // receives the mapped value rather than the domain type.
                        view.geoFenceUpdated(geoFence = geoFence.toPresentation(), isFromNotification = isFromNotification)
                    }
                })
            }
        )
    }
}
