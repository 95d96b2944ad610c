/*
 * Receives the loaded unit events for the presenter: it clears firstStart whatever the outcome,
 * then logs a failure or hands the event list to the attached view's onUpdateSensorsInfo.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.e

internal class UnitInfoPresenterUpdateSensorsInfoClosure(val presenter: UnitInfoPresenter) :
    (Either<Failure, List<UnitEvent>>) -> Unit {

    override fun invoke(it: Either<Failure, List<UnitEvent>>) {
        presenter.firstStart = false
        it.either(
            { e("Load unit Failure") },
            { events -> presenter.ifViewAttached { view -> view.onUpdateSensorsInfo(events) } }
        )
    }
}
