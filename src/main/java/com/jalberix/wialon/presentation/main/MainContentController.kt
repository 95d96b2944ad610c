/*
 * Hosts a tab bar whose tabs swap the root controller of a child router between a units list (tab
 * 0) and a groups list (tab 1). Each tab's router state is saved in a SparseArray keyed by tab
 * index, so switching back can restore it. On both new and restored view state the presenter is
 * asked for the stored tab and answers through selectTab, while user taps go through
 * TabClickListener, which stores the tab and calls selectTabs. The isBusy and isUserSelected flags
 * let programmatic selection pass through the listener without rebuilding the child router. Search
 * text and hints are exchanged with the top child controller when it is filterable.
 */
package com.jalberix.wialon.presentation.main

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.FilterableController
import com.jalberix.wialon.presentation.SearchHintReadyListener
import com.jalberix.wialon.presentation.main.groups.GroupsController
import com.jalberix.wialon.presentation.main.units.UnitsListController
import com.jalberix.wialon.presentation.support.views.SearchView
import kotlinx.android.synthetic.main.controller_main_content.view.*

private const val ROUTER_STATES_KEY = "STATE2"

class MainContentController :
	BaseViewStateController<MainContentContract.ContractView, MainContentContract.Presenter, MainContentState>(),
	MainContentContract.ContractView {

	/**
	 * -1 means no tab chosen yet; it is also the key under which saveStateFromCurrentTab stores
	 * the outgoing bundle.
	 */
	private var currentSelectedTab = -1
	private lateinit var childRouter: Router
	/**
	 * While this and isUserSelected are both true, the tab listener ignores selections, so tab
	 * events fired before the presenter answers do not rebuild the child router.
	 */
	var isBusy = false
	var isUserSelected = true
	var isFirstSelect = true

	/**
	 * Maps a tab index to the child router Bundle last saved for it; it is written out in
	 * onSaveInstanceState and read back in onRestoreInstanceState.
	 */
	private var routerStates = SparseArray<Bundle>()

	override fun createPresenter(): MainContentPresenter { return getComponent().mainContentPresenter }

	override fun createViewState(): MainContentState { return MainContentState() }

	override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
		presenter.getMonitoringTab()
	}

	override fun onNewViewStateInstance() {
		presenter.getMonitoringTab()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
		val view = inflater.inflate(R.layout.controller_main_content, container, false)
		childRouter = getChildRouter(view.contentContainer)
		view.tabLayout.addOnTabSelectedListener(TabClickListener())
		view.contentVisibilityButton.setOnClickListener { onChangeVisibilityButtonClick() }
		view.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener{
			override fun onQueryTextChanged(query: String) {
				// Only the top controller of the child backstack receives the query; with an empty
				// backstack the query is dropped.
				if (childRouter.backstack.isNotEmpty()) {
					val controller = childRouter.backstack.last().controller()
					if (controller is FilterableController) {
						controller.filter(query)
					}
				}
			}

		})
		isBusy = true
		return view
	}

	private fun onChangeVisibilityButtonClick() {
		hideKeyboard()
		view!!.searchView.clear()
		view!!.run {
			val selectedTabPosition = tabLayout.selectedTabPosition
			// Passes true only when the units tab (position 0) is selected.
			presenter.changeVisibility(selectedTabPosition == TAB_UNITS)
		}
	}

	override fun update(isActive: Boolean) {
		if (childRouter.backstack.isNotEmpty() &&
			childRouter.backstack.last().controller() is BaseMvpView
		) {
			(childRouter.backstack.last().controller() as BaseMvpView).update(isActive)
		}
	}

	override fun setTab(tab: Int) {
		view!!.tabLayout.setScrollPosition(tab, 0f, true)
	}

	override fun selectTab(index: Int) {
		isBusy = true
		// On the first call with no saved states the tab's controller is built directly. With
		// restored states, the child router already holds a controller, so it is only rebound and
		// its search hint is reattached.
		if (isFirstSelect){
			if (routerStates.size() == 0){
				currentSelectedTab = index
				changeTabController(index)
			} else {
				childRouter.rebindIfNeeded()
				if (childRouter.backstack.isNotEmpty()) {
					val controller = childRouter.backstack.last().controller()
					if (controller is FilterableController) {
						view?.searchView?.setHint(controller.getSearchHint(0) ?: "")
						controller.setSearchHintReadyListener(object : SearchHintReadyListener {
							override fun onSearchHintReady(hint: String?) {
								hint?.let { view?.searchView?.setHint(it) }
							}
						})
					}
				}
			}
			// With isUserSelected false, the listener still stores the tab but skips selectTabs
			// for this programmatic select.
			isUserSelected = false
			isFirstSelect = false
			view?.searchView?.clear()
			view?.tabLayout?.getTabAt(index)?.select()
			isBusy = false
			isUserSelected = true
		} else if (index != currentSelectedTab){
			isUserSelected = false
			view?.searchView?.clear()
			view?.tabLayout?.getTabAt(index)?.select()
			isUserSelected = true
			isBusy = false
		} else {
			isBusy = false
			isUserSelected = true
		}
	}

	fun selectTabs(index: Int) {
		// The order matters: the outgoing tab is saved under the old index before
		// currentSelectedTab changes, then the router is emptied. For example, going from units to
		// groups for the first time, routerStates[1] is null, so a new GroupsController becomes
		// the root.
		saveStateFromCurrentTab(currentSelectedTab)

		currentSelectedTab = index

		clearStateFromChildRouter()

		val stateToRestore = tryToRestoreStateFromNewTab(index)

		if (stateToRestore != null) {
			if (childRouter.backstack.isNotEmpty()) {
				childRouter.restoreInstanceState(stateToRestore)
				childRouter.rebindIfNeeded()

				val controller = childRouter.backstack.last().controller()
				if (controller is FilterableController) {
					view?.searchView?.setHint(controller.getSearchHint(0) ?: "")
					controller.setSearchHintReadyListener(object : SearchHintReadyListener {
						override fun onSearchHintReady(hint: String?) {
							hint?.let { view?.searchView?.setHint(it) }
						}
					})
				}
			}
			else {
				changeTabController(index)
			}
		} else {
			changeTabController(index)
		}
	}

	private fun changeTabController(index: Int) {
		// Indexes other than TAB_UNITS and TAB_GROUPS leave the router unchanged.
		val controller = when (index) {
			TAB_UNITS -> UnitsListController()
			TAB_GROUPS -> GroupsController()
			else -> null
		}

		if (controller != null) {
			childRouter.setRoot(RouterTransaction.with(controller))
		}
		if (controller is FilterableController) {
			controller.setSearchHintReadyListener(object : SearchHintReadyListener {
				override fun onSearchHintReady(hint: String?) {
					hint?.let { view?.searchView?.setHint(it) }
				}
			})
		}
	}

	private fun tryToRestoreStateFromNewTab(itemId: Int): Bundle? {
		return routerStates[itemId]
	}

	private fun clearStateFromChildRouter() {
		// Allowing the last view to pop lets popCurrentController remove the root as well,
		// emptying the router; the setting is turned off again afterwards.
		childRouter.setPopsLastView(true)
		childRouter.popToRoot()
		childRouter.popCurrentController()
		childRouter.setPopsLastView(false)
	}

	private fun saveStateFromCurrentTab(itemId: Int) {
		val bundle = Bundle()
		childRouter.saveInstanceState(bundle)
		routerStates.put(itemId, bundle)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// The visible tab is saved first so the persisted array includes it.
		saveStateFromCurrentTab(currentSelectedTab)
		outState.putSparseParcelableArray(ROUTER_STATES_KEY, routerStates)
		super.onSaveInstanceState(outState)
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
		// If the array is missing, it falls back to empty, so selectTab builds a fresh controller.
		routerStates = savedInstanceState.getSparseParcelableArray<Bundle>(ROUTER_STATES_KEY) ?: SparseArray()
	}

	private inner class TabClickListener : TabLayout.OnTabSelectedListener {
		override fun onTabSelected(tab: TabLayout.Tab?) {
			if (isBusy && isUserSelected) {
				isUserSelected = true
				return
			}
			tab?.let {
				hideKeyboard()
				view!!.searchView.clear()
				presenter.setMonitoringTab(it.position)
				if (isUserSelected) {
					selectTabs(it.position)
				} else {
					isUserSelected = true
				}
				viewState?.setTab(it.position)
			}
		}

		override fun onTabUnselected(tab: TabLayout.Tab?) {
		}

		override fun onTabReselected(tab: TabLayout.Tab?) {
		}
	}

	companion object {
		const val TAB_UNITS = 0
		const val TAB_GROUPS = 1
	}
}
