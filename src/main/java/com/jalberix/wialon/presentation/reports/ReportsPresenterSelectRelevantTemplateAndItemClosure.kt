/*
 * View action that selects the given template in the view, or does nothing when the template is
 * null.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ReportsPresenterSelectRelevantTemplateAndItemClosure(private val firstTemplate: TemplateModel?) : MvpBasePresenter.ViewAction<ReportsContract.ContractView> {
    override fun run(view: ReportsContract.ContractView) {
        firstTemplate?.let {
            view.selectTemplate(it)
        }
    }

}
