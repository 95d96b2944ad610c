/*
 * Handles a failed load of all groups: it tells an attached view that no monitoring mode was
 * found, then calls e with a fixed message.
 */
package com.jalberix.wialon.presentation.main.visibility

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.e

internal class ContentVisibilityPresenterLoadAllGroupsClosure1x1(
    private val outer: ContentVisibilityPresenterLoadAllGroupsClosure
) : (Failure) -> Unit {
    override fun invoke(it: Failure) {
        outer.presenter.ifViewAttached { view -> view.onMonitoringModeNotFound() }
        e("Can't load all groups")
    }
}
