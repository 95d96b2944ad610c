/*
 * A view action that selects the first template in the captured list; first() throws
 * NoSuchElementException if that list is empty when it runs.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class ReportsPresenterSelectRelevantTemplateAndItemClosure7(private val bindTemplates: List<TemplateModel>)
    : MvpBasePresenter.ViewAction<ReportsContract.ContractView> {
    override fun run(view: ReportsContract.ContractView) = view.selectTemplate(bindTemplates.first())
}
