/*
 * Loads a named command for a unit and attaches the first of that unit's templates whose type
 * matches the command's type. Only the first id in unitIds is used, so for the ids 12 and 15 both
 * lookups go to unit 12. An empty array or a missing name returns UnknownFailure.
 */
package com.jalberix.wialon.domain.interactor.commands

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

/**
 * The command with the form its template builds, as the first of the chosen units has it.
 */
class GetCommand @Inject constructor(
    private val repository: CommandRepository,
    private val itemRepository: ItemRepository
) : UseCase<Command>() {

    private var unitIds: LongArray? = null
    private var commandName: String? = null

    fun params(unitIds: LongArray, commandName: String) = apply {
        this.unitIds = unitIds
        this.commandName = commandName
    }

    override suspend fun run(): Either<Failure, Command> {
        val unitId = unitIds?.firstOrNull() ?: return left(Failure.UnknownFailure)
        val command = repository.getCommand(unitId, commandName ?: return left(Failure.UnknownFailure))
        // The template stays null when none of the unit's templates has a matching type.
        command.template = repository.getCommandTemplates(unitId).firstOrNull { it.type == command.commandType }
        return right(command)
    }
}
