/*
 * Fetches a unit's command templates and sends commands, both using a session id.
 */
package com.jalberix.wialon.data.repository.command

interface CommandRemote {
    fun getCommandTemplates(unitId: Long, sid: String): List<CommandTemplateData>
    fun executeCommand(itemId: LongArray, commandName: String, params: String, sid: String)
}
