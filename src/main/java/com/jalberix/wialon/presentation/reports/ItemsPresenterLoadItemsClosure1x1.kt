package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.core.failure.Failure

/**
 * Failure handler that ignores the failure.
 */
internal object ItemsPresenterLoadItemsClosure1x1 : (Failure) -> Unit {
    /**
     * A failure here reaches neither the view nor the caller, so nothing is shown.
     */
    override fun invoke(it: Failure) {}
}
