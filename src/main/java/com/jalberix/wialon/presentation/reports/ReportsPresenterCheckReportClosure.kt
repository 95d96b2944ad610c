/*
 * Handles a report-readiness check for ReportsPresenter: a true result fetches the report at once,
 * while false or a failure waits for the REPORT_READY event instead.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.event.Event

class ReportsPresenterCheckReportClosure(
    private val presenter: ReportsPresenter
) : (Either<Failure, Boolean>) -> Unit {
    override fun invoke(it: Either<Failure, Boolean>) {
        it.either(
            {
                // A failed check is treated like not-ready, so the report is still fetched once
                // the event fires.
                presenter.subscribe(Event.REPORT_READY) { presenter.getReport() }
            },
            {
                if (it) presenter.getReport() else presenter.subscribe(Event.REPORT_READY) { presenter.getReport() }
            }
        )
    }
}
