/*
 * Turns a units result into a sorted item list for the view, fetching groups only after the units
 * load succeeds. A failure at either step calls onFailure on the attached view. On success, units
 * bound to the selected template directly or through groups are merged, and the list falls back to
 * all units when that merge is empty. The items are then de-duplicated and sorted by name. View
 * work runs only while a view is attached.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.SimpleUnit

/**
 * Handles the loaded units: loads the groups and shows the units bound to the
 * selected template, directly or through its groups, or all units if none are bound.
 */
internal class ItemsPresenterLoadItemsClosure1x2x2(
    private val presenter: ItemsPresenter
) : (Either<Failure, List<SimpleUnit>>) -> Unit {
    override fun invoke(either: Either<Failure, List<SimpleUnit>>) {
        either.either(
            { presenter.ifViewAttached { view -> view.onFailure() } })
        { units: List<SimpleUnit> ->
            presenter.getMonitoringGroups.execute { either: Either<Failure, List<Group>> ->
                either.either({ presenter.ifViewAttached { view -> view.onFailure() } })
                { groups: List<Group> ->
                    presenter.ifViewAttached { view ->
                        val selectedTempl = presenter.selectedTempl
                        // Stays null when there is no template or it has no unit bindings.
                        var unitByUnitListBinded: List<SimpleUnit>? = null
                        var unitByGroupListBinded: MutableList<SimpleUnit>? = null

                        val unitBindings = selectedTempl?.unitBindings
                        // Bound ids with no matching loaded unit are dropped, and the result keeps
                        // the order of units.
                        unitBindings?.run { unitByUnitListBinded = units.filter { contains(it.id) } }

                        val groupBindings = selectedTempl?.unitsByGroupBindings
                        groupBindings?.run {
                            val unitsList = mutableListOf<SimpleUnit>()
                            unitByGroupListBinded = unitsList
                            for (groupId in this) {
                                // Group ids missing from groups are skipped, as are group unit ids
                                // missing from units. A unit in two bound groups is added twice
                                // here.
                                val group: Group? = groups.firstOrNull { it.id == groupId }
                                group?.unitIds?.forEach { unitId ->
                                    units.firstOrNull { unit -> unit.id == unitId }?.let { unitsList.add(it) }
                                }
                            }
                        }

                        val unitListBinded =
                            mutableListOf<SimpleUnit>()
                        unitByUnitListBinded?.let { unitListBinded.addAll(it) }

                        unitByGroupListBinded?.let { unitListBinded.addAll(it) }
                        // Example: the template binds unit 5 but no loaded unit has id 5, so the
                        // merge is empty and all units are shown.
                        if (unitListBinded.isEmpty()) unitListBinded.addAll(units)

                        val unitItems = unitListBinded.map { unit ->
                            ItemModel(unit.id, unit.name, unit.iconUrl)
                        }
                        // distinct() removes entries equal under ItemModel's equals, such as a
                        // unit reached both directly and through a group. Sorting then uses
                        // NaturalOrderComparator on name, with a new instance for each comparison.
                        view.onItemsLoaded(unitItems.distinct().sortedWith(kotlin.Comparator<ItemModel> { a, b ->
                            NaturalOrderComparator().compare(a.name, b.name)
                        }))
                    }
                }
            }
        }
    }
}
