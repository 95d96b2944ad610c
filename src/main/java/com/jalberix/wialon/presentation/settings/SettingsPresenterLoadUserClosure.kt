/*
 * Handles the result of loading the user. A failure does nothing. A loaded user is stored on the
 * presenter and shown if a view is attached, and then the account expiry check and the user
 * messages load run.
 */
package com.jalberix.wialon.presentation.settings

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppUser

internal class SettingsPresenterLoadUserClosure(private val presenter: SettingsPresenter) :
        (Either<Failure, AppUser>) -> Unit {

    override fun invoke(it: Either<Failure, AppUser>) {
        it.either({ }, { user ->
            presenter.user = user
            presenter.ifViewAttached { view -> view.onUserLoaded(user) }
            // The expiry alert and the info messages belong to the loaded user
            presenter.checkAccountExpiration()
            presenter.getUserMessages()
        })
    }
}
