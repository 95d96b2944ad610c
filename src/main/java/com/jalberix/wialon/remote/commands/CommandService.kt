/*
 * Sends command requests to the remote API: it fetches the command templates available for a unit,
 * and it runs a named command on one or more items. Each request goes to urlHelper.apiUrl with the
 * session id. Every response passes through BaseService.checkError before it is used. Template
 * responses are then converted to CommandTemplateData by CommandTemplatesParser.
 */
package com.jalberix.wialon.remote.commands

import com.google.gson.JsonObject
import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.repository.command.CommandRemote
import com.jalberix.wialon.data.repository.command.CommandTemplateData
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.commands.CommandApi
import com.jalberix.wialon.remote.api.commands.CommandApiImpl
import java.util.Locale

class CommandService(
    private val commandApi: CommandApi,
    private val urlHelper: UrlHelper,
    private val batchApi: BatchApi
) : BaseService(), CommandRemote {
    /**
     * The request body is a JSON object sent as its string form, with deviceTypeId fixed at 0 and
     * template at 1; lang is the device locale's language code, such as "en".
     */
    override fun getCommandTemplates(unitId: Long, sid: String): List<CommandTemplateData> = JsonObject().also {
        it.addProperty("deviceTypeId", 0L)
        it.addProperty("unitId", unitId)
        it.addProperty("template", 1)
        it.addProperty("lang", Locale.getDefault().language)
    }.let {
        commandApi.getAvailableCommandTypes(urlHelper.apiUrl, it.toString(), sid)
    }.run(::checkError).run(CommandTemplatesParser::parse)

    override fun executeCommand(itemId: LongArray, commandName: String, params: String, sid: String) {
        // A single id uses the one-command call with a JSON param from CommandApiImpl.buildParam,
        // while two or more ids are bundled by executeCommands into one batch request.
        when (itemId.size) {
            // An empty id array fails with EnterpriseException code 4 before any request is sent.
            0 -> throw EnterpriseException(4, "Invalid input")
            1 -> itemId.first().let { CommandApiImpl.buildParam(it, commandName, params) }
                .toString()
                .let { commandApi.executeCommand(urlHelper.apiUrl, it, sid) }
                .run(::checkError)
            else -> commandApi.executeCommands(itemId, commandName, params)
                .let { batchApi.batch(urlHelper.apiUrl, it, sid) }
                .run(::checkError)
        }
    }
}
