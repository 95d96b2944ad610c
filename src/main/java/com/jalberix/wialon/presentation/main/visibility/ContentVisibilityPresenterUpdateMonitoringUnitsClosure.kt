/*
 * Handles the result of saving the monitoring units, in the same way as the groups handler. A
 * failure reports that the monitoring mode was not found, and a success makes the attached view go
 * back.
 */
package com.jalberix.wialon.presentation.main.visibility

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class ContentVisibilityPresenterUpdateMonitoringUnitsClosure(private val presenter: ContentVisibilityPresenter)
    : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) {
        result.either(
                { presenter.ifViewAttached { view -> view.onMonitoringModeNotFound() } },
                { presenter.ifViewAttached { view -> view.onBackPressed() } }
        )
    }
}
