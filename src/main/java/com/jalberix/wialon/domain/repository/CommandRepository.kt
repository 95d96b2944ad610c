/*
 * Declares how unit commands are looked up and run: templates per unit, commands filtered by an
 * access level, and execution across several units at once.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.interactor.commands.CommandTemplate

interface CommandRepository {
    fun getCommandTemplates(unitId: Long): Set<CommandTemplate>
    /**
     * Nullable, so callers must handle a command type with no matching template.
     */
    fun getCommandTemplate(unitId: Long, commandType: String): CommandTemplate?
    fun getCommands(unitId: Long, accessLevel: Long): List<Command>
    fun getCommand(unitId: Long, commandName: String): Command
    /**
     * One params string is sent for every id in unitIds.
     */
    fun executeCommand(unitIds: LongArray, commandName: String, params: String)
}
