/*
 * Receives the result of loading units. Failures go to ReportsPresenterGetAllClosure1x1. A success
 * stores the units on the presenter as naturally sorted ItemModels and then requests groups.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.sortedWithNaturalOrder
import com.jalberix.wialon.domain.entities.SimpleUnit

class ReportsPresenterGetAllClosure(val presenter: ReportsPresenter,
                                    val unitId: Long?,
                                    val groupId: Long?,
                                    val isRestored: Boolean)
    : (Either<Failure, List<SimpleUnit>>) -> Unit {
    override fun invoke(result: Either<Failure, List<SimpleUnit>>) {
        result.either(ReportsPresenterGetAllClosure1x1(presenter)) { values ->
            presenter.monitoringUnits = values.map {
                ItemModel(it.id, it.name, it.iconUrl)
            }.sortedWithNaturalOrder()
            // Groups load only after monitoringUnits is set, and the unit id, group id and restore
            // flag pass through unchanged.
            presenter.getMonitoringGroups.execute(ReportsPresenterGetAllClosure1x2x2(presenter, unitId, groupId, isRestored))
        }
    }
}
