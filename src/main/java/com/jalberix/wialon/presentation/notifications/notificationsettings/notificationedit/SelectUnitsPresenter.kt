/*
 * Loads either monitoring units or monitoring groups, turns each into an ItemModel, sorts the list
 * by name and passes it to the attached view, or calls onFailure when the search fails.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.interactor.SearchGroups
import com.jalberix.wialon.domain.interactor.SearchUnits
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.ItemModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class SelectUnitsPresenter @Inject constructor(private val getMonitoringUnits: SearchUnits,
                                               private val getMonitoringGroups: SearchGroups)
    : MvpBasePresenter<SelectUnitsContract.ContractView>(), SelectUnitsContract.Presenter {

    /**
     * isUnits picks the source: true searches units and false searches groups, and both branches
     * handle results the same way.
     */
    override fun loadItems(isUnits: Boolean) {
        if (isUnits) {
            getMonitoringUnits.execute { result ->
                result.either({
                    // ifViewAttached skips the call when no view is attached at the time the
                    // callback runs.
                    ifViewAttached {
                        view -> view.onFailure()
                    }
                }) { units ->
                    ifViewAttached {
                        // Each unit is copied field by field into an ItemModel with false as the
                        // last argument, then sorted by name with a new NaturalOrderComparator for
                        // each comparison.
                        view -> view.onItemsLoaded(units.map { itemModel ->
                            ItemModel(itemModel.id, itemModel.name, itemModel.iconUrl, false)
                        }.sortedWith(Comparator { lhs, rhs ->
                            NaturalOrderComparator().compare(lhs.name, rhs.name)
                        }))
                    }
                }
            }
        } else {
            getMonitoringGroups.execute { result ->
                result.either({
                    ifViewAttached {
                        view -> view.onFailure()
                    }
                }) { groups ->
                    ifViewAttached {
                        view -> view.onItemsLoaded(groups.map {
                            // Groups go through the presentation mapper and another ItemModel
                            // constructor, but get the same name ordering as units.
                            group -> ItemModel(group.toPresentation())
                        }.sortedWith(Comparator { lhs, rhs ->
                            NaturalOrderComparator().compare(lhs.name, rhs.name)
                        }))
                    }
                }
            }
        }
    }
}
