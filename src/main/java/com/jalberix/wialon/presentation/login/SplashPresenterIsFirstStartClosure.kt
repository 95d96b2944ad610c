/*
 * Runs the splash start-up sequence as a chain of callbacks. The first-start result triggers the
 * migration check, a needed migration triggers a logout, and a successful logout logs the active
 * account in again. A failure from the first-start query, the migration check or the logout falls
 * back to presenter.checkSession(). The handlers are inner classes so they can reach the
 * presenter's use cases and methods. isFirstStart is passed down through constructors because it
 * is only acted on after the migration answer arrives.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class SplashPresenterIsFirstStartClosure(private val presenter: SplashPresenter) : (Either<Failure, Boolean>) -> Unit {
    override fun invoke(it: Either<Failure, Boolean>) {
        it.either(IsFirstStartFailureHandler(), IsFirstStartSuccessHandler())
    }

    inner class IsFirstStartFailureHandler : (Failure) -> Unit {
        override fun invoke(it: Failure) {
            presenter.checkSession()
        }
    }

    inner class IsFirstStartSuccessHandler : (Boolean) -> Unit {
        override fun invoke(isFirstStart: Boolean) {
            // The migration query runs before the first-start flag is used, so the flag is carried
            // along in the result handler.
            presenter.isMigrationNeeded.execute(MigrationResultHandler(isFirstStart))
        }
    }

    inner class MigrationResultHandler(private val isFirstStart: Boolean) : (Either<Failure, Boolean>) -> Unit {
        override fun invoke(it: Either<Failure, Boolean>) {
            it.either(MigrationFailureHandler(), MigrationCheckHandler(isFirstStart))
        }
    }

    inner class MigrationFailureHandler : (Failure) -> Unit {
        override fun invoke(it: Failure) {
            presenter.checkSession()
        }
    }

    inner class MigrationCheckHandler(private val isFirstStart: Boolean) : (Boolean) -> Unit {
        override fun invoke(isMigrationNeeded: Boolean) {
            // A pending migration logs out first, then logs the active account in again
            if (isMigrationNeeded) {
                presenter.logout.params(false)
                        .execute(LogoutResultHandler())
            }
            else {
                // With no migration needed, true shows the first-start view and false checks the
                // session. For example, (migration false, first start true) calls onFirstStart,
                // and (false, false) calls checkSession.
                if (isFirstStart) {
                    presenter.ifViewAttached(OnFirstStartViewAction)
                }
                else {
                    presenter.checkSession()
                }
            }
        }
    }

    inner class LogoutResultHandler : (Either<Failure, Unit>) -> Unit {
        override fun invoke(it: Either<Failure, Unit>) {
            it.either(LogoutFailureHandler(), LogoutSuccessHandler())
        }
    }

    inner class LogoutFailureHandler : (Failure) -> Unit {
        override fun invoke(it: Failure) {
            presenter.checkSession()
        }
    }

    inner class LogoutSuccessHandler : (Unit) -> Unit {
        override fun invoke(it: Unit) {
            presenter.loginActiveAccount()
        }
    }

    private object OnFirstStartViewAction : MvpBasePresenter.ViewAction<SplashContract.ContractView> {
        override fun run(view: SplashContract.ContractView) {
            view.onFirstStart()
        }
    }
}
