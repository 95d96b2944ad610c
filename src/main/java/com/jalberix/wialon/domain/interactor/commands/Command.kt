/*
 * Holds one command offered for a unit, plus its template and the units lacking it, filled in by
 * GetCommandsList.
 */
package com.jalberix.wialon.domain.interactor.commands

import com.jalberix.wialon.domain.entities.AppUnit

data class Command(
    val name: String,
    val commandType: String,
    val connectionType: String,
    val access: Long,
    val params: String,
    var template: CommandTemplate? = null,
    val notAvailableFor: MutableList<AppUnit> = mutableListOf()
)
