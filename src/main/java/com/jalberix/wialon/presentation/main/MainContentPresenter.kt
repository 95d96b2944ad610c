/*
 * Presenter for the main content screen that reads and stores the selected monitoring tab through
 * two use cases and passes tab-driven visibility changes to the app navigator. Reading the tab is
 * asynchronous, so the view is only touched while it is still attached.
 */
package com.jalberix.wialon.presentation.main

import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringTab
import com.jalberix.wialon.domain.interactor.monitoring.SetMonitoringTab
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class MainContentPresenter @Inject constructor(private val getMonitoringTab: GetMonitoringTab,
                                               private val setMonitoringTab: SetMonitoringTab,
                                               private val appNavigator: AppNavigator) :
        MvpBasePresenter<MainContentContract.ContractView>(),
    MainContentContract.Presenter {

    override fun setMonitoringTab(index:Int) {
            setMonitoringTab.params(index).execute()
    }

    override fun getMonitoringTab() {
        // If the use case gives its first (left) result, tab 0 is selected as a fallback;
        // otherwise the returned index is selected.
        getMonitoringTab.execute {
            it.either({
                ifViewAttached { it.selectTab(0) }
            }) { index ->
                ifViewAttached { it.selectTab(index) }
            }
        }

    }

    override fun stopUpdate() {

    }

    override fun attachView(view: MainContentContract.ContractView) {
        super.attachView(view)
    }

    override fun changeVisibility(isUnitTab: Boolean) {
        appNavigator.changeVisibility(isUnitTab)
    }

}
