/*
 * Shows the outcome of a report request: a success passes the report's file to the view, and a
 * failure shows the no-data state.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.reports.ReportResult
import com.jalberix.wialon.domain.event.Event

class ReportsPresenterGetReportClosure(private val presenter: ReportsPresenter) : (Either<Failure, ReportResult>) -> Unit {

    override fun invoke(result: Either<Failure, ReportResult>) {
        // Only the failure branch emits REPORT_SHOWN, and it does so before the view check, so it
        // fires even with no view attached.
        result.either({ _: Failure ->
            presenter.eventObservable.notify(Event.REPORT_SHOWN)
            presenter.ifViewAttached { view ->
                view.showNoData()
            }
        }, { reportResult ->
            presenter.ifViewAttached { view ->
                view.showReport(reportResult.file)
            }
        })
    }
}
