/*
 * Supplies the command records stored locally for a unit.
 */
package com.jalberix.wialon.data.repository.command

import com.jalberix.wialon.data.model.CommandData

interface CommandLocal {
    fun getCommands(unitId: Long): List<CommandData>
}
