/*
 * Declares the MVP contract of the content visibility screen. The presenter loads units or other
 * items, the checked monitoring ids and the hosting mode, and saves the checked states. The view
 * gets each result through its own callback, plus a not-found callback for the mode and a progress
 * toggle.
 */
package com.jalberix.wialon.presentation.main.visibility

import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class ContentVisibilityContract {

    interface ContractView : BaseMvpView {
        fun onItemLoaded(items: List<ContentVisibilityItem>)
        fun onMonitoringIdsLoaded(list: List<Long>)
        fun onMonitoringModeLoaded(isHosting: Boolean)
        fun onMonitoringModeNotFound()
        fun onBackPressed()
        fun showProgressBar(isShow: Boolean)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadAllItems(isUnits: Boolean)
        /**
         * isHosting defaults to null, so a caller may ask for ids without giving a mode.
         */
        fun getCheckedItemsIds(isUnits: Boolean, isHosting: Boolean? = null)
        fun getMonitoringMode()
        fun updateMonitoringItems(states: Map<ContentVisibilityItem, Boolean>, isUnits: Boolean, isHosting: Boolean)
    }
}
