/*
 * Loads the navigation menu items through the get interactor, maps them to presentation models,
 * keeps only the available ones and passes them to the attached view. It also writes a list from
 * the view back through the set interactor. A failed load leaves the view unchanged, and the
 * result of a save is not used.
 */
package com.jalberix.wialon.presentation.settings.navigationmenu

import com.jalberix.wialon.domain.interactor.menu.GetNavigationMenuItems
import com.jalberix.wialon.domain.interactor.menu.SetNavigationMenuItems
import com.jalberix.wialon.presentation.mapper.toDomain
import com.jalberix.wialon.presentation.mapper.toModel
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NavigationMenuSortPresenter @Inject constructor(
    private val getNavigationMenuItems: GetNavigationMenuItems,
    private val setNavigationMenuItems: SetNavigationMenuItems
) : MvpBasePresenter<NavigationMenuSortContract.ContractView>(), NavigationMenuSortContract.Presenter {

    override fun getNavigationMenuItems() {
        // The callback gets an either-style result, and the error branch is empty, so errors are
        // swallowed.
        getNavigationMenuItems.execute { result ->
            result.either(
                { },
                { items ->
                    ifViewAttached {
                        // Filtering runs after mapping, so items that are not available never
                        // reach the view.
                        val navigationMenuItemsModel = items
                            .toModel()
                            .filter { it.isAvailable }
                        it.setMenu(navigationMenuItemsModel)
                    }
                }
            )
        }
    }

    override fun setNavigationMenuItems(items: List<NavigationMenuItemModel>) {
        // The empty callback means neither success nor failure of the save is reported to the
        // view.
        setNavigationMenuItems.params(items.toDomain()).execute {  }
    }

}
