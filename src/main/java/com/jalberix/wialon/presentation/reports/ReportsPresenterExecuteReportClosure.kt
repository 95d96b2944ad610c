/*
 * Sends the result of running a report to the presenter's view, if one is attached. Failures go to
 * processLErrors and a success shows the result's file.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.reports.ReportResult

class ReportsPresenterExecuteReportClosure(
    private val presenter: ReportsPresenter
) : (Either<Failure, ReportResult>) -> Unit {
    override fun invoke(it: Either<Failure, ReportResult>) {
        it.either(
            {
                // with(presenter) puts the presenter's members in scope, so processLErrors can be
                // called on the view.
                presenter.ifViewAttached { view ->
                    with(presenter) { view.processLErrors(it) }
                }
            },
            { result ->
                presenter.ifViewAttached { view ->
                    view.showReport(result.file)
                }
            }
        )
    }
}
