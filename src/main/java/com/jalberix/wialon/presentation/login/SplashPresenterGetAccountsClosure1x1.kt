package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.failure.Failure

// Failure handler for the accounts request: forwards the failure to the attached view
internal class SplashPresenterGetAccountsClosure1x1(
        private val closure: SplashPresenterGetAccountsClosure
) : (Failure) -> Unit {

    /**
     * Does nothing if no view is attached, so the failure is dropped rather than queued.
     */
    override fun invoke(e: Failure) {
        closure.presenter.ifViewAttached { view ->
            closure.presenter.processLoginErrors(view, e)
        }
    }
}
