/*
 * Handles the result of a map layer settings change. On success it applies app settings, then
 * reloads settings and passes them to the attached view. A failure of the change or of the reload
 * goes to its own handler object.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class BaseMapPresenterChangeMapLayerSettingsClosure(
        private val presenter: BaseMapPresenter
) : (Either<Failure, Unit>) -> Unit {
    override fun invoke(it: Either<Failure, Unit>) {
        it.either(BaseMapPresenterChangeMapLayerSettingsClosure1x1) {
            // The reload starts only from inside the apply callback, so it always runs after apply
            // completes.
            presenter.applyAppSettings.params().execute {
                presenter.loadSettings.execute { result ->
                    result.either(BaseMapPresenterChangeMapLayerSettingsClosure1x2x1x1x1) { settings ->
                        presenter.ifViewAttached(BaseMapPresenterChangeMapLayerSettingsClosure1x2x1x1x2x1(settings))
                    }
                }
            }
        }
    }
}
