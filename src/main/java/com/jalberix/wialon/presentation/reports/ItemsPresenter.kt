/*
 * Loads report items for the view. loadItems hands a closure to the template use case. The unit
 * and group handler classes reach back into this presenter for selectedTempl and
 * getMonitoringGroups, which is why the use-case fields are internal.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.interactor.SearchGroups
import com.jalberix.wialon.domain.interactor.SearchUnits
import com.jalberix.wialon.domain.interactor.reports.GetTemplates
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class ItemsPresenter @Inject constructor(
    internal val getMonitoringUnits: SearchUnits,
    internal val getMonitoringGroups: SearchGroups,
    private val getTemplates: GetTemplates
) : MvpBasePresenter<ItemsContract.ContractView>(), ItemsContract.Presenter {

    /**
     * The unit and group handlers read this to keep only the items bound to the template. When it
     * is null they show every loaded item.
     */
    var selectedTempl: TemplateModel? = null

    override fun loadItems(isUnits: Boolean, selectedTemplate: TemplateModel?) {
        getTemplates.execute(ItemsPresenterLoadItemsClosure(this, selectedTemplate, isUnits))
    }
}
