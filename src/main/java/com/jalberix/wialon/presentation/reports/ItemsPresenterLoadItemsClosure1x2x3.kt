/*
 * Turns a groups result into a sorted item list for the view. A failure calls onFailure on the
 * attached view. On success, only groups bound to the selected template are kept, or all groups if
 * none match. Each group is mapped with toPresentation and ItemModel.create, then the list is
 * de-duplicated and sorted by name.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.presentation.mapper.toPresentation

/**
 * Handles the loaded groups: shows the groups bound to the selected template,
 * or all groups if none are bound.
 */
internal class ItemsPresenterLoadItemsClosure1x2x3(
    private val presenter: ItemsPresenter
) : (Either<Failure, List<Group>>) -> Unit {
    override fun invoke(either: Either<Failure, List<Group>>) {
        either.either(
            { presenter.ifViewAttached { view -> view.onFailure() } })
        { groups: List<Group> ->
            presenter.ifViewAttached { view ->
                val selectedTempl = presenter.selectedTempl

                // This is null when there is no template or it has no group bindings. Bound ids
                // with no loaded group are dropped.
                val groupListBinded = selectedTempl?.groupsBindings?.let { bindings ->
                    groups.filter { bindings.contains(it.id) }
                }
                // For example, bindings of [7] with no loaded group 7 give an empty list, so every
                // group is shown.
                val groupsToShow = if (groupListBinded.isNullOrEmpty()) groups else groupListBinded

                val presentationModels = groupsToShow.map {
                    ItemModel.create(it.toPresentation())
                }
                // distinct() relies on ItemModel equality, and ordering compares names with
                // NaturalOrderComparator.
                view.onItemsLoaded(presentationModels.distinct().sortedWith(kotlin.Comparator<ItemModel> { a, b ->
                    NaturalOrderComparator().compare(a.name, b.name)
                }))
            }
        }
    }
}
