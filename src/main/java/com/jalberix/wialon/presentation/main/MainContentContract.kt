/*
 * Declares the view and presenter contracts for the main content screen: the presenter stores and
 * reports which monitoring tab to show, and the view scrolls to or selects that tab.
 */
package com.jalberix.wialon.presentation.main

import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Contracts between View and Presenter
 * @see MainContentController
 * @see MainContentPresenter
 */
interface MainContentContract {

	interface ContractView : BaseMvpView {

		fun setTab(tab: Int)

		fun selectTab(index: Int)
	}

	interface Presenter : MvpPresenter<ContractView> {

		fun getMonitoringTab()

		fun setMonitoringTab(index: Int)

		fun changeVisibility(isUnitTab: Boolean)

		fun stopUpdate()
	}
}
