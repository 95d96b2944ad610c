/*
 * Forwards the result of reloading a unit's events to the view. A Failure calls updateFail, and a
 * list of events goes to updateEvents.
 */
package com.jalberix.wialon.presentation.main.units.history

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.UnitEvent

internal class UnitHistoryPresenterUpdateUnitClosure2(private val presenter: UnitHistoryPresenter) : Function1<Either<Failure, List<UnitEvent>>, Unit> {
    override fun invoke(result: Either<Failure, List<UnitEvent>>) {
        // Both branches act only while a view is attached to the presenter. Otherwise the result
        // is dropped and not kept for later.
        result.either({
            presenter.ifViewAttached { view: UnitHistoryContract.ContractView ->
                view.updateFail()
            }
        }, { events ->
            presenter.ifViewAttached { view: UnitHistoryContract.ContractView ->
                view.updateEvents(events)
            }
        })
    }
}
