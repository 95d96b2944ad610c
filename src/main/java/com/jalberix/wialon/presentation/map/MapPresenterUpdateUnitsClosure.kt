/*
 * Callback for a units result: a success is mapped to presentation models and handed to the
 * presenter's view, but only while a view is attached.
 */
package com.jalberix.wialon.presentation.map

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.mapper.toPresentation

class MapPresenterUpdateUnitsClosure(
    private val presenter: MapPresenter
) : (Either<Failure, List<AppUnit>>) -> Unit {
    override fun invoke(it: Either<Failure, List<AppUnit>>) {
        it.either({
            // Only a fixed message is passed; the failure value itself is not used, and the view
            // is not touched.
            e("Load units Failure")
        }, { units ->
            presenter.ifViewAttached { view -> view.onUpdateUnits(units.toPresentation()) }
        })
    }
}
