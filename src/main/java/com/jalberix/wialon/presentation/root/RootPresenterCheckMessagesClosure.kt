/*
 * Routes the result of a user message check to a failure handler and a success handler.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.UserMessage

internal class RootPresenterCheckMessagesClosure(val presenter: RootPresenter) :
        (Either<Failure, List<UserMessage>>) -> Unit {

    override fun invoke(it: Either<Failure, List<UserMessage>>) {
        // The success handler is built anew on each call around this instance.
        it.either(RootPresenterCheckMessagesClosure1x1, RootPresenterCheckMessagesClosure1x2(this))
    }

}
