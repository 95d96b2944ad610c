/*
 * MVP contract for report templates: the presenter loads them, optionally given a selected one,
 * and the view gets the list, failures and no-templates toggles.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class TemplatesContract {

    interface ContractView : BaseMvpView {
        fun failure()
        fun onTemplatesLoaded(templates: List<TemplateModel>?)
        fun showNoTemplates()
        fun hideNoTemplates()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadTemplates(selectedTemplate: TemplateModel? = null)
    }
}
