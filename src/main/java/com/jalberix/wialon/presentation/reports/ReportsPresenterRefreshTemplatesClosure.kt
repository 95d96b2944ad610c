/*
 * Stores refreshed report templates on the presenter and decides whether to restart loading. An
 * empty list, or a list lacking the selected template's name, triggers getServerTime with no ids.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.presentation.mapper.toPresentation

class ReportsPresenterRefreshTemplatesClosure(private val presenter: ReportsPresenter)
    : (Either<Failure, List<Template>>) -> Unit {
    override fun invoke(result: Either<Failure, List<Template>>) {
        // Failures are ignored, and the templates stay as they were.
        result.either({ failure ->
        }, { reportTemplates ->
            presenter.ifViewAttached {
                if (reportTemplates.isEmpty()) {
                    presenter.reportTemplates = mutableListOf()
                    presenter.getServerTime(null, null)
                    return@ifViewAttached
                }

                presenter.reportTemplates = reportTemplates.toPresentation()
                // Templates are matched by name, so if the selected template survives the refresh,
                // nothing is reloaded.
                val currentTemplate = presenter.reportTemplates?.firstOrNull {
                    it.name == presenter.templateSelected?.name
                }
                if (currentTemplate == null) presenter.getServerTime(null, null)
            }
        })
    }
}
