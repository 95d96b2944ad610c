/*
 * Receives the Either result of loading geofences with their units for the dashboard presenter. It
 * holds the presenter and a mutable list of geofence and unit pairs, and passes the result to
 * Either.either with two handlers.
 */
package com.jalberix.wialon.presentation.dashboard

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.presentation.model.UnitModel
import kotlin.Pair

internal class DashboardPresenterGetZonesClosure(
    val presenter: DashboardPresenter,
    val geFencesWithUnits: MutableList<Pair<Geofence, List<UnitModel>>>
) : Function1<Either<Failure, Map<Geofence, List<Pair<AppUnit, UnitState?>>>>, Unit> {

    override fun invoke(result: Either<Failure, Map<Geofence, List<Pair<AppUnit, UnitState?>>>>) {
        result.either(
            DashboardPresenterGetZonesClosure1x1,
            DashboardPresenterGetZonesClosure1x2(this)
        )
    }
}
