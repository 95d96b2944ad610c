/*
 * Sends a named command with its parameter string to the given units through the repository.
 * params must be called before run, because run force-unwraps the stored values and throws on any
 * that are still unset.
 */
package com.jalberix.wialon.domain.interactor.commands

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.CommandRepository

import javax.inject.Inject

class ExecuteCommand @Inject constructor(private val repository: CommandRepository) :
    UseCase<Unit>() {

    private var unitId: LongArray? = null
    private var commandName: String? = null
    private var commandParams: String? = null

    fun params(unitId: LongArray, commandName: String, commandParams: String) = apply {
        this.unitId = unitId
        this.commandParams = commandParams
        this.commandName = commandName
    }

    override suspend fun run(): Either<Failure, Unit> {
        // The result of executeCommand is ignored, so run returns Right whenever this call
        // returns.
        repository.executeCommand(unitId!!, commandName!!, commandParams!!)
        return Unit.right()
    }
}
