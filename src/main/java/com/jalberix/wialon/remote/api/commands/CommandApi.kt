/*
 * Declares the remote command operations. Two calls take an endpoint, a JSON params string and a
 * session id and return a RemoteResponse, and one only queues per-unit commands into a
 * BatchBuilder.
 */
package com.jalberix.wialon.remote.api.commands

import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.commands.CommandTemplate

interface CommandApi {
    fun getAvailableCommandTypes(
        endpoint: String,
        paramsJson: String,
        sid: String,
    ): RemoteResponse<List<CommandTemplate>>

    fun executeCommand(
        endpoint: String,
        paramsJson: String,
        sid: String,
    ): RemoteResponse<Unit>

    fun executeCommands(
        itemId: LongArray,
        commandName: String,
        params: String,
    ): BatchBuilder
}
