/*
 * Result callback that does nothing on failure and, on success, asks the presenter to check
 * messages again.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

class RootPresenterOnAlertMessageOkClickedClosure(val presenter: RootPresenter) : (Either<Failure, Unit>) -> Unit {
    override fun invoke(it: Either<Failure, Unit>) {
        it.either({ }, { presenter.checkMessages() })
    }
}
