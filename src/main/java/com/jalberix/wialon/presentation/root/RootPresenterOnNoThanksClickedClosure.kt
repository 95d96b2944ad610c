/*
 * Result callback for an Either of Failure or Unit that ignores every result it receives.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

object RootPresenterOnNoThanksClickedClosure: (Either<Failure, Unit>) -> Unit {
    override fun invoke(p1: Either<Failure, Unit>) {
        //ignore
    }

}
