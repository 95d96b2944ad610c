/*
 * Continues the screen load once the server time arrives: it hands the time to the view and then
 * calls getAll with the same ids and restore flag.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.ServerTime

class ReportsPresenterGetServerTimeClosure(
        private val presenter: ReportsPresenter,
        private val isRestored: Boolean,
        private val unitId: Long?,
        private val groupId: Long?) : (Either<Failure, ServerTime>) -> Unit {

    override fun invoke(result: Either<Failure, ServerTime>) {
        // On failure nothing happens, so getAll is never reached.
        result.either({
            //Ignorable error
        }, { value ->
            presenter.ifViewAttached { view ->
                view.setServerTime(value)
                // Skipped when restoring.
                if (!isRestored) view.showProgress()
                presenter.getAll(unitId, groupId, isRestored)
            }
        })
    }
}
