/*
 * Handles the result of starting location updates. A failure is passed to
 * BaseMapPresenterStartLocationUpdateClosure2x1, and a loaded Location is forwarded to the
 * presenter's view through ifViewAttached, which calls onLocationLoaded.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Location

class BaseMapPresenterStartLocationUpdateClosure2(private val presenter: BaseMapPresenter)
    : (Either<Failure, Location>) -> Unit {
    override fun invoke(result: Either<Failure, Location>) {
        result.either(BaseMapPresenterStartLocationUpdateClosure2x1, { location: Location ->
            presenter.ifViewAttached { view: BaseMapContract.ContractView ->
                view.onLocationLoaded(location)
            }
        })
    }
}
