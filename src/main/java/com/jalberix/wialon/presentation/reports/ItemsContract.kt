/*
 * Mosby MVP contract for loading units or groups, optionally filtered by a report template.
 * Results go to the view through onItemsLoaded, and errors through onFailure.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class ItemsContract {
    interface ContractView : MvpView {
        fun onItemsLoaded(items: List<ItemModel>)
        fun onFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadItems(isUnits: Boolean, selectedTemplate: TemplateModel?)
    }
}
