/*
 * Ignores the Failure it receives and calls onFailureLoadGeoFences through the presenter, so every
 * kind of failure reaches the view the same way.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.failure.Failure

internal class GeoFencesPresenterLoadGeoFencesClosure6x1(private val presenter: GeoFencesPresenter) :
    Function1<Failure, Unit> {
    override fun invoke(it: Failure) {
        presenter.ifViewAttached { view -> view.onFailureLoadGeoFences() }
    }
}
