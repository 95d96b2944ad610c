/*
 * List item model for a command: unit ids, name, params, whether it has parameters, and units it
 * is not available for, each defaulting to empty or false.
 */
package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.domain.entities.AppUnit

class CommandItemModel(val ids: LongArray = longArrayOf(),
                       val name: String = "",
                       val params: String = "",
                       val hasParams: Boolean = false,
                       val notAvailableFor: List<AppUnit> = ArrayList())
