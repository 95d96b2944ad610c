/*
 * MVP contract: the view receives a restored file URI, which may be null, and the presenter shares
 * a report by its file path.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class ReportViewerContract {

    interface ContractView : MvpView {
        fun onRestored(fileUri: String?)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun shareReport(filePath: String)
    }
}
