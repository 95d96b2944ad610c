/*
 * Receives the result of a unit update as a function object. A failure is passed to e with a fixed
 * message and goes no further. A success turns each unit and its possibly null state into a
 * presentation model and hands the list to the presenter's view, but only if a view is attached.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.presentation.mapper.toPresentation

internal class UpdateUnitHandler(private val presenter: UnitPresenter) :
    (Either<Failure, HashMap<AppUnit, UnitState?>>) -> Unit {

    override fun invoke(either: Either<Failure, HashMap<AppUnit, UnitState?>>) {
        either.either({
            e("Update units Failure")
        }, { result ->
            presenter.ifViewAttached { view ->
                view.onUnitsLoaded(result.map { (key, value) -> key.toPresentation(value) })
            }
        })
    }
}
