/*
 * Post-login init callback: a failure goes to processLoginErrors, and success calls onSessionValid
 * on the view.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class SplashPresenterPerformPostLoginInitClosure(
        val presenter: SplashPresenter
) : (Either<Failure, Unit>) -> Unit {

    override fun invoke(result: Either<Failure, Unit>) {
        // Each branch is wrapped in ifViewAttached, which hands the view in as it.
        result.either(
                { e -> presenter.ifViewAttached { presenter.processLoginErrors(it, e) } },
                { presenter.ifViewAttached { it.onSessionValid() } }
        )
    }

}
