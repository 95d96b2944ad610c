/*
 * Fetches report templates through GetTemplates and passes the outcome to whatever view is
 * attached when the result arrives. A failure calls failure(), an empty list calls
 * showNoTemplates(), and a non-empty list is mapped to presentation models for onTemplatesLoaded.
 * Attaching a view also subscribes to the template update event, so the list reloads when
 * templates change.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.reports.GetTemplates
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toPresentation

import javax.inject.Inject

/**
 * TemplatesPresenter
 *
 * Provides templates list
 */
class TemplatesPresenter @Inject constructor(
        private val getTemplates: GetTemplates,
        private val subscriber: EventSubscriber) : BaseMvpPresenter<TemplatesContract.ContractView>(subscriber), TemplatesContract.Presenter {

    override fun loadTemplates(selectedTemplate: TemplateModel?) {
        getTemplates.execute {
            // The first branch of either handles the failure and the second handles the loaded
            // list.
            it.either(
                    { ifViewAttached { it.failure() } },
                    { templateEntityList ->
                        ifViewAttached {
                            if (!templateEntityList.isEmpty())
                                it.onTemplatesLoaded(templateEntityList.toPresentation())
                            else
                                it.showNoTemplates()
                        }
                    }
            )
        }
    }

    override fun attachView(view: TemplatesContract.ContractView) {
        super.attachView(view)
        subscribe(Event.REPORT_TEMPLATES_UPDATE) { loadTemplates() }
    }
}
