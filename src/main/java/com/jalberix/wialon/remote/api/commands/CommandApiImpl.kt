/*
 * Sends hardware-command requests to a Wialon server through ApiClient. The two direct calls post
 * a form with svc, params and sid to the endpoint's ajax.html path. They pass any non-successful
 * HTTP response to throwNetworkException before parsing, and they run inside withTry, whose value
 * is the returned RemoteResponse. executeCommands sends nothing itself; it fills a new
 * BatchBuilder with one unit/exec_cmd operation per unit, each body built by buildParam.
 */
package com.jalberix.wialon.remote.api.commands

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.commands.CommandTemplate
import com.jalberix.wialon.remote.events.parseAvailableCommands

class CommandApiImpl internal constructor(private val client: ApiClient) : BaseApi(), CommandApi {
    override fun getAvailableCommandTypes(
        endpoint: String,
        paramsJson: String,
        sid: String,
    ): RemoteResponse<List<CommandTemplate>> =
        withTry {
            val url = "$endpoint/wialon/ajax.html"
            val params = ApiClient.Params().apply {
                put("svc", "core/get_hw_cmds")
                put("params", paramsJson)
                put("sid", sid)
            }

            val response = client.callPost(url, params)

            if (!response.isSuccessful) throwNetworkException(response)

            parseAvailableCommands(response)
        }

    override fun executeCommand(
        endpoint: String,
        paramsJson: String,
        sid: String,
    ): RemoteResponse<Unit> =
        withTry {
            val url = "$endpoint/wialon/ajax.html"
            val params = ApiClient.Params().apply {
                put("svc", "unit/exec_cmd")
                put("params", paramsJson)
                put("sid", sid)
            }

            val response = client.callPost(url, params)

            if (!response.isSuccessful) throwNetworkException(response)

            // The result type is Unit, so no payload is read; the response only goes through
            // ErrorParser, and its parse result becomes the block's value.
            val parser = ErrorParser(Gson())
            val result = parser.parse(response)

            result
        }

    override fun executeCommands(
        itemId: LongArray,
        commandName: String,
        params: String,
    ): BatchBuilder {
        // A fresh builder is made on each call. For itemId = [3, 8] it holds two unit/exec_cmd
        // operations with the same command name and params. An empty array gives an empty builder,
        // and duplicate ids are not filtered.
        val operations = BatchBuilder()
        for (it in itemId) {
            // Each queued operation gets its own ErrorParser instance.
            operations.add(
                "unit/exec_cmd",
                buildParam(it, commandName, params),
                ErrorParser(Gson()),
            )
        }

        return operations
    }

    companion object {
        /**
         * Builds the exec_cmd params object. For example, itemId 42, commandName "reboot" and
         * params "x" give an object with those values under itemId, commandName and param, plus
         * the fixed linkType, timeout and flags.
         */
        fun buildParam(
            itemId: Long,
            commandName: String,
            params: String,
        ): JsonObject {
            val result = JsonObject()

            result.addProperty("itemId", itemId)
            result.addProperty("commandName", commandName)
            result.addProperty("linkType", "")
            result.addProperty("param", params)
            // timeout and flags are constants here, not arguments, so every command built this way
            // is sent with the same values.
            result.addProperty("timeout", 60)
            result.addProperty("flags", 0)
            return result
        }
    }
}
