/*
 * Reports a completed deletion. On Unit, it passes the item held by the enclosing closure to the
 * attached view's itemDeleted.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.presentation.ifViewAttached

internal class GeoFencesPresenterDeleteGeoFenceClosure2x2(
    private val closure: GeoFencesPresenterDeleteGeoFenceClosure2
) : (Unit) -> Unit {

    override fun invoke(result: Unit) {
        closure.presenter.ifViewAttached { view -> view.itemDeleted(closure.item) }
    }
}
