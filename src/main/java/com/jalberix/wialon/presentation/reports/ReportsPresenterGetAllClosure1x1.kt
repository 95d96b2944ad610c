/*
 * Handles a reports presenter failure by hiding the attached view's progress indicator.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.failure.Failure

/**
 * Implements the function type, so an instance can be passed directly as a failure callback.
 */
class ReportsPresenterGetAllClosure1x1(
    private val presenter: ReportsPresenter
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        presenter.ifViewAttached {
            it.hideProgress()
        }
    }
}
