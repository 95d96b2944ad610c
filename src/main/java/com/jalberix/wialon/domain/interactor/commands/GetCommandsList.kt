/*
 * Gathers the commands offered across several units, records which units lack each command,
 * attaches its template and sorts the result by name. run reloads the units on every call. It
 * queries only units that have an access level, and returns UnknownFailure when none of them do.
 */
package com.jalberix.wialon.domain.interactor.commands

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository

import javax.inject.Inject

class GetCommandsList @Inject constructor(
    private val repository: CommandRepository,
    private val itemRepository: ItemRepository
) : UseCase<List<Command>>() {

    private var unitId: LongArray? = null
    /**
     * Cleared at the start of each run; maps unit id to unit so missing ids can be turned back
     * into units.
     */
    private var units = mutableMapOf<Long, AppUnit>()

    fun params(unitId: LongArray) = apply {
        this.unitId = unitId
    }

    override suspend fun run(): Either<Failure, List<Command>> {
        units.clear()
        unitId?.forEach {
            units[it] = itemRepository.getUnit(it)
        }
        val result = HashMap<Long, List<Command>>()
        // CommandTemplate equality ignores fields, so same-typed templates from different units
        // collapse to the first one seen.
        val templates = LinkedHashSet<CommandTemplate>()
        units.values.forEach {
            if (it.userAccessLevel != null) {
                val commands = repository.getCommands(it.id, it.userAccessLevel!!)
                templates.addAll(repository.getCommandTemplates(it.id))
                result[it.id] = commands
            }
        }
        if (result.isNotEmpty()) {
            val commands = result.values.flatten().toSet()
            // Example: units 1 and 2, with a command listed only for unit 1, so unit 2 is added to
            // its notAvailableFor.
            commands.forEach { command ->
                val missing = result.keys.filter { unitId -> !result[unitId]!!.contains(command) }
                missing.forEach { unitId ->
                    command.notAvailableFor.add(units[unitId]!!)
                }
            }
            // Takes the first collected template whose type equals the command type, or null if
            // none matches.
            commands.forEach { command ->
                command.template = templates.firstOrNull { it.type == command.commandType }
            }
            // Drop commands whose template has a "file" field; commands without a template stay
            return commands.filter {
                it.template?.fields?.map { field -> field.type }?.contains("file") != true
            }.sortedWith(Comparator { o1, o2 ->
                NaturalOrderComparator().compare(o1.name, o2.name)
            }).right()
        }
        return Failure.UnknownFailure.left()
    }
}
