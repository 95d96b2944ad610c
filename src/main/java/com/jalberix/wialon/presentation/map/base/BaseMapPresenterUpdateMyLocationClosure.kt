/*
 * Handles a one-off location result for the presenter. A failure is dropped silently, and a
 * Location goes to the view's onLocationLoaded, the same path the start-updates handler uses for
 * success.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Location

class BaseMapPresenterUpdateMyLocationClosure(private val presenter: BaseMapPresenter)
    : (Either<Failure, Location>) -> Unit {
    override fun invoke(result: Either<Failure, Location>) {
        result.either({ _: Failure -> }, { location: Location ->
            presenter.ifViewAttached { view: BaseMapContract.ContractView ->
                view.onLocationLoaded(location)
            }
        })
    }
}
