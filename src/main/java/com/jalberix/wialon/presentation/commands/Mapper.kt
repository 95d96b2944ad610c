/*
 * Converts a Command into a list item that keeps only the unit ids not found in notAvailableFor,
 * in their given order. For example, units [1,2,3] with 2 unavailable give [1,3].
 */
package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.domain.interactor.commands.Command

fun Command.toCommandItemModel(units: LongArray): CommandItemModel {
    val availableUnitIds = units.filter { !notAvailableFor.map { it.id }.contains(it) }.toLongArray()
    return CommandItemModel(
        availableUnitIds,
        this.name,
        this.params,
        this.template != null && this.template?.fields!!.isNotEmpty() && this.params.isEmpty(),
        this.notAvailableFor
    )
}
