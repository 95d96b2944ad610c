/*
 * Handles the result of loading all groups for the visibility screen. A success converts the
 * groups into visibility items for the attached view, while a failure goes to a separate handler
 * built with this instance.
 */
package com.jalberix.wialon.presentation.main.visibility

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.presentation.mapper.convertToContentVisibilityItems

internal class ContentVisibilityPresenterLoadAllGroupsClosure(val presenter: ContentVisibilityPresenter)
    : (Either<Failure, List<Group>>) -> Unit {
    override fun invoke(result: Either<Failure, List<Group>>) {
        result.either(
                ContentVisibilityPresenterLoadAllGroupsClosure1x1(this),
                { groups ->
                    presenter.ifViewAttached { view ->
                        view.onItemLoaded(groups.convertToContentVisibilityItems())
                        // The progress bar is hidden only after the items are handed over, and
                        // nothing reaches a view that has detached.
                        view.showProgressBar(false)
                    }
                }
        )
    }
}
