/*
 * Handles a successful geofence load: while a view is attached it converts each geofence's units
 * to presentation models and stores the pairs in the callback's list. It then shows them ordered
 * by unit count, largest first, and hides the zones shimmer.
 */
package com.jalberix.wialon.presentation.dashboard

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.presentation.geofences.toPresentation
import com.jalberix.wialon.presentation.mapper.toPresentation

internal class DashboardPresenterGetZonesClosure1x2(private val callback: DashboardPresenterGetZonesClosure) :
    (Map<Geofence, List<Pair<AppUnit, UnitState?>>>) -> Unit {
    override fun invoke(zonesWithUnits: Map<Geofence, List<Pair<AppUnit, UnitState?>>>) {
        callback.presenter.ifViewAttached {
            // An empty result shows an empty list and leaves the callback's list untouched.
            if (zonesWithUnits.isEmpty()) {
                it.showZonesWithUnits(listOf())
            } else {
                zonesWithUnits.forEach { units ->
                    callback.geFencesWithUnits.add(units.key to units.value.map {
                        it.first.toPresentation(it.second)
                    })
                }
                it.showZonesWithUnits(
                    callback.geFencesWithUnits.toList().map {
                        it.first.toPresentation() to it.second
                    }.sortedBy {
                        it.second.size
                    }.reversed()
                )

            }
            // The shimmer is hidden in both branches, but only while a view is attached.
            it.hideZonesShimmer()
        }
    }

}
