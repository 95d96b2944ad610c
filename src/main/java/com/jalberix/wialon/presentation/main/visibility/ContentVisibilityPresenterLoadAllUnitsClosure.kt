/*
 * Handles the result of loading all units. A success hides the progress bar and hands the
 * converted units to the attached view, while a failure reports that the monitoring mode was not
 * found and logs an error.
 */
package com.jalberix.wialon.presentation.main.visibility

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.mapper.convertToContentVisibilityItems

internal class ContentVisibilityPresenterLoadAllUnitsClosure(private val presenter: ContentVisibilityPresenter)
    : (Either<Failure, List<SimpleUnit>>) -> Unit {
    override fun invoke(result: Either<Failure, List<SimpleUnit>>) {
        result.either(
                {
                    // On failure the progress bar stays as it was, and the error is logged even
                    // when no view is attached.
                    presenter.ifViewAttached { view -> view.onMonitoringModeNotFound() }
                    e("Can't load all units")
                },
                { units ->
                    presenter.ifViewAttached { view ->
                        view.showProgressBar(false)
                        view.onItemLoaded(units.convertToContentVisibilityItems())
                    }
                }
        )
    }
}
