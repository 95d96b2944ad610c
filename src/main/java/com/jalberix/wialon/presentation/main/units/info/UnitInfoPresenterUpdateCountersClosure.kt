/*
 * Handles the result of loading a unit together with its state: a failure goes to
 * UnitInfoPresenterUpdateCountersClosure1x1, and a success is wrapped in
 * UnitInfoPresenterUpdateCountersClosure1x2x1 and run only while the presenter has a view
 * attached.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState

internal class UnitInfoPresenterUpdateCountersClosure(val presenter: UnitInfoPresenter) :
    (Either<Failure, Pair<AppUnit, UnitState>>) -> Unit {

    override fun invoke(it: Either<Failure, Pair<AppUnit, UnitState>>) {
        it.either(
            UnitInfoPresenterUpdateCountersClosure1x1,
            { unit -> presenter.ifViewAttached(UnitInfoPresenterUpdateCountersClosure1x2x1(unit)) }
        )
    }
}
