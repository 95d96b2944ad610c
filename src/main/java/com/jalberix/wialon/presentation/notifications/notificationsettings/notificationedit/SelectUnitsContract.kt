/*
 * Pairs the unit-selection view with its presenter: the view calls loadItems with a Boolean flag,
 * and results come back through onItemsLoaded or onFailure.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.presentation.model.ItemModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class SelectUnitsContract {
	interface ContractView : MvpView {
		fun onItemsLoaded(items: List<ItemModel>)
		fun onFailure()
	}
	
	interface Presenter : MvpPresenter<ContractView> {
		fun loadItems(isUnits: Boolean)
	}
}
