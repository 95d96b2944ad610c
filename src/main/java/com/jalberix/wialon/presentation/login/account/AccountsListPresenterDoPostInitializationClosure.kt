/*
 * Reacts to the outcome of post-initialization. Success tells the view that login succeeded. A
 * local expiration failure marks the presenter expired and posts an analytics event, and any other
 * failure stops the progress indicator.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent

internal class AccountsListPresenterDoPostInitializationClosure(val presenter: AccountsListPresenter) :
    (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) {
        result.either(
            fnL = { failure ->
                if (failure is Failure.LocalExpirationFailure) {
                    // In this branch the view is never touched, so its progress indicator is not
                    // stopped here.
                    presenter.localExpired()
                    val params = AnalyticsEvent("Local_block", "server_name", UrlSource.mainApiUrl)
                    // The empty callback discards whatever result the event post returns.
                    presenter.analyticsPostEvent.params(params).execute { }
                } else {
                    presenter.ifViewAttached {
                        it.stopProgress()
                    }
                }
            },
            fnR = {
                presenter.ifViewAttached {
                    it.onLoginSuccess()
                }
            }
        )
    }
}
