/*
 * Callback for a track load for one UnitEvent. It writes the result into that event's track and
 * then hands the same event to the view to open the map.
 */
package com.jalberix.wialon.presentation.main.units.history

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent

// Opens the map for the event with the loaded track, or with an empty track if loading failed
internal class UnitHistoryPresenterLoadTrackClosure(private val presenter: UnitHistoryPresenter,
                        private val event: UnitEvent) :
        Function1<Either<Failure, List<Position>>, Unit> {

    override fun invoke(either: Either<Failure, List<Position>>) {
        // The first lambda takes the Failure and the second the loaded positions. Each branch sets
        // track before openMap, so the view never gets the event with a track left from an earlier
        // load.
        either.either({
            // With no view attached the lambda does not run, so the event's track stays as it was.
            presenter.ifViewAttached { view: UnitHistoryContract.ContractView ->
                event.track = emptyList()
                view.openMap(event)
            }
        }, { track ->
            presenter.ifViewAttached { view: UnitHistoryContract.ContractView ->
                event.track = track
                view.openMap(event)
            }
        })
    }
}
