/*
 * Presenter for the report viewer, supplied through injection; its one action passes the shown
 * report's path to IntentNavigator when the controller's share button is tapped.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.interactor.reports.GenerateReport
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.reports.ReportViewerContract.ContractView
import com.jalberix.wialon.presentation.reports.ReportViewerContract.Presenter
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class ReportViewerPresenter @Inject constructor(
        private val generateReport: GenerateReport,
        private val intentNavigator: IntentNavigator) :
        MvpBasePresenter<ContractView>(), Presenter {

    override fun shareReport(filePath: String) {
        // The path is passed on unchanged; building the share request is left to IntentNavigator.
        intentNavigator.shareReportResult(filePath)
    }
}
