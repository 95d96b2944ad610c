/*
 * Defines the view and presenter interfaces for the report-setup screen. The presenter picks
 * templates and items for a unit or group, fetches server time, runs and checks reports, and opens
 * the result. The view receives those choices, time bounds, progress and outcome callbacks.
 * onRestored rebuilds the whole form in one call after recreation.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class ReportsContract {
    interface ContractView : BaseMvpView {
        /**
         * Every field is nullable because any of them may still be unset when the screen is
         * rebuilt; isLoading says whether a report was in progress.
         */
        fun onRestored(currentTemplate: TemplateModel?,
                       currentItem: ItemModel?,
                       intervalFrom: Long?,
                       intervalTo: Long?,
                       serverTime: ServerTime?,
                       isLoading: Boolean,
                       orientation: OrientationDialogController.Companion.Orientation?)

        fun loading()
        fun showProgress()
        fun hideProgress()
        fun showNoData()
        fun showReport(filePath: String)
        fun showAccessDeniedFailure()
        fun resetButtons()
        fun showNoItem(currentItem: ItemModel?)
        fun selectTemplate(currentTemplate: TemplateModel?)
        fun selectItem(currentItem: ItemModel?)
        fun setFromTime(fromTime: Long, forceSet: Boolean)
        fun setToTime(toTime: Long, forceSet: Boolean)
        fun setServerTime(serverTime: ServerTime?)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun selectRelevantTemplateAndItem(unitId: Long?, groupId: Long?, isRestored: Boolean)
        fun setSelectedTemplate(template: TemplateModel?)
        fun reselectItem(template: TemplateModel, item: ItemModel?)
        /**
         * presetTimeInterval has a default but comes before orientation, so a caller that omits it
         * must pass orientation as a named argument.
         */
        fun executeReport(unitId: Long,
                          unitName: String, selectedTemplate: TemplateModel,
                          fromTime: Long,
                          toTime: Long,
                          serverTime: ServerTime,
                          presetTimeInterval: String = "",
                          orientation: String)

        /**
         * isRestored defaults to false, so ordinary callers only pass the unit and group ids.
         */
        fun getServerTime(unitId: Long?, groupId: Long?, isRestored: Boolean = false)
        fun checkReport()
        fun showReport(filePath: String)
    }
}
