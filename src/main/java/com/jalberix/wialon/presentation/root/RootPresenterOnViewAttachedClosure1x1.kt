/*
 * Failure handler that swallows the failure with no logging or user feedback.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.core.failure.Failure

object RootPresenterOnViewAttachedClosure1x1: (Failure) -> Unit {
    override fun invoke(p1: Failure) {
        //ignore
    }

}
