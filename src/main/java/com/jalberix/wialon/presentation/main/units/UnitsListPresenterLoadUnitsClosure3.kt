/*
 * Handles an Either result: on failure it passes a fixed message to e and, only if the view is
 * attached, runs UnitsListPresenterLoadUnitsClosure3x1x1.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.e

internal class UnitsListPresenterLoadUnitsClosure3(private val presenter: UnitsListPresenter) :
    (Either<out Failure, Unit>) -> Unit {

    override fun invoke(either: Either<out Failure, Unit>) {
        either.either({
            e("Update Data Flags Failure")
            presenter.ifViewAttached(UnitsListPresenterLoadUnitsClosure3x1x1)
        }, {
            // Only a successful result starts the update subscription.
            presenter.subscribeToUpdate()
        })
    }
}
