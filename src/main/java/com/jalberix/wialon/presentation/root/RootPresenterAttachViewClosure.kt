/*
 * Stateless callback that sends a failure to RootPresenterAttachViewClosure1x1 and a success to
 * RootPresenterAttachViewClosure1x2.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal object RootPresenterAttachViewClosure : (Either<Failure, Unit>) -> Unit {
    override fun invoke(it: Either<Failure, Unit>) {
        it.either(RootPresenterAttachViewClosure1x1, RootPresenterAttachViewClosure1x2)
    }
}
