/*
 * Handles the result of loading report templates. Failures go to
 * ItemsPresenterLoadItemsClosure1x1. On success, it sets presenter.selectedTempl before asking the
 * presenter to load units or groups, so that selection is in place when those results arrive.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.presentation.mapper.toPresentation

/**
 * Handles the loaded templates: takes the selected template with its current bindings,
 * then loads the units or the groups.
 */
internal class ItemsPresenterLoadItemsClosure(
    private val presenter: ItemsPresenter,
    private val selectedTemplate: TemplateModel?,
    private val isUnits: Boolean
) : (Either<Failure, List<Template>>) -> Unit {
    override fun invoke(either: Either<Failure, List<Template>>) {
        either.either(ItemsPresenterLoadItemsClosure1x1) { templates ->
            presenter.selectedTempl = templates.firstOrNull {
                // A fresh template replaces the held one only when both id and resourceId match.
                // Otherwise the passed-in selectedTemplate is kept unchanged.
                it.id == selectedTemplate?.id && it.resourceId == selectedTemplate.resourceId
            }?.toPresentation() ?: selectedTemplate
            // isUnits decides which list loads next, and each result goes to its own closure
            // holding the presenter.
            if (isUnits) {
                presenter.getMonitoringUnits.execute(ItemsPresenterLoadItemsClosure1x2x2(presenter))
            } else {
                presenter.getMonitoringGroups.execute(ItemsPresenterLoadItemsClosure1x2x3(presenter))
            }
        }
    }
}
