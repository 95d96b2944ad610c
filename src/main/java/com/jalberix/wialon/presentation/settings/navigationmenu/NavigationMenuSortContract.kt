/*
 * MVP contract for sorting the navigation menu: the presenter loads and saves the menu items, and
 * the view shows the list it is given through setMenu.
 */
package com.jalberix.wialon.presentation.settings.navigationmenu

import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class NavigationMenuSortContract {
    interface ContractView : MvpView {
        fun setMenu(items: List<NavigationMenuItemModel>)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun getNavigationMenuItems()
        fun setNavigationMenuItems(items: List<NavigationMenuItemModel>)
    }
}
