/*
 * Serves a unit's commands and command templates to the domain layer and sends commands for
 * execution. Command lists come from the local store, are mapped to domain objects and then
 * filtered by the user's access bits, supported type and name prefix. Templates are fetched
 * remotely with the session id and cached for one unit at a time. getCommandTemplate only reads
 * that cache, so it returns data only after getCommandTemplates has filled it for the same unit.
 */
package com.jalberix.wialon.data.repository.command

import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.mapper.toDomainCommand
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.wialon.UnitAccessFlag
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.interactor.commands.CommandTemplate
import com.jalberix.wialon.domain.repository.CommandRepository

class CommandDataRepository(
    private val remote: CommandRemote,
    private val local: CommandLocal,
    private val sessionLocal: SessionLocal
) : CommandRepository {

    /**
     * Cache keyed by unit id; holds templates for at most one unit, and a fetch for another unit
     * replaces it.
     */
    private var commandTemplates: Pair<Long, Set<CommandTemplate>>? = null

    private val UNSUPPORTED_COMMANDS = hashSetOf("send_position", "download_msgs")

    override fun getCommands(unitId: Long, accessLevel: Long): List<Command> {
        return local.getCommands(unitId)
            .toDomainCommand()
            .filter {
                // canExecuteCommands does not depend on the command, so a user without the execute
                // bit gets an empty list.
                hasAccessToCommand(it.access, accessLevel) &&
                canExecuteCommands(accessLevel) &&
                isSupportedCommand(it.commandType) &&
                !it.name.startsWith("__app__")
            }
    }

    private fun isSupportedCommand(commandType: String) =
        !UNSUPPORTED_COMMANDS.contains(commandType)

    /**
     * True only when every bit of the command's access mask is set for the user, e.g. mask 0x10
     * with level 0x18 gives 0x10 and passes; a mask of 0 always passes.
     */
    private fun hasAccessToCommand(commandAccess: Long, userAccessLevel: Long) =
        (userAccessLevel and commandAccess) == commandAccess

    private fun canExecuteCommands(userAccessLevel: Long): Boolean {
        return (userAccessLevel and UnitAccessFlag.EXECUTE_COMMANDS.value) == UnitAccessFlag.EXECUTE_COMMANDS.value
    }

    /**
     * Throws NullPointerException when the unit has no command with this exact name.
     */
    override fun getCommand(unitId: Long, commandName: String): Command {
        return local.getCommands(unitId)
            .firstOrNull {
                it.name == commandName
            }!!.toDomain()
    }

    override fun getCommandTemplates(unitId: Long): Set<CommandTemplate> {
        // Serves from the cache only when it holds this same unit; otherwise it always asks the
        // remote.
        if (commandTemplates != null && unitId == commandTemplates?.first) {
            return commandTemplates!!.second
        } else {
            return remote.getCommandTemplates(unitId, sessionLocal.getSid())
                .map { it.toDomain() }
                .toSet()
                .also { templateSet ->
                    if (templateSet.isNotEmpty()) {
                        commandTemplates = Pair(first = unitId, second = templateSet)
                    }
                }
        }
    }

    /**
     * Makes no remote call: returns null if the cache is empty or holds another unit, or if no
     * cached template has this type.
     */
    override fun getCommandTemplate(unitId: Long, commandType: String): CommandTemplate? {
        if (commandTemplates != null && unitId == commandTemplates?.first) {
            return commandTemplates!!.second
                .firstOrNull { it.type == commandType }
        } else {
            return null
        }
    }

    override fun executeCommand(
        unitId: LongArray,
        commandName: String,
        params: String
    ) {
        remote.executeCommand(unitId, commandName, params, sessionLocal.getSid())
    }
}
