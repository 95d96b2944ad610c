/*
 * Failure handler for the message check that does nothing, so badges keep their current state.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.core.failure.Failure

internal object RootPresenterCheckMessagesClosure1x1 : (Failure) -> Unit {
    override fun invoke(it: Failure) {
        // Ignore
    }
}
