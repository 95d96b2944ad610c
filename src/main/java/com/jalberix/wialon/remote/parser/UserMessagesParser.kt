/*
 * Turns a response array into a flat list of user notification models, or into an error response
 * when parseError returns one. Each array element whose object has both "d" and "i" is opened at
 * its "d" object. Every value under that object's "usnf" that has its own "d" field becomes one
 * model, in iteration order, and the "usnf" keys themselves are ignored.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jalberix.wialon.data.model.MessageContents
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError

class UserMessagesParser(gson: Gson) : ResponseParser<List<UserNotificationModel>>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<List<UserNotificationModel>> {
        // A non-null result from parseError ends parsing here, before any list is built.
        parseError(je)?.let { return RemoteResponse(it) }
        val result = mutableListOf<UserNotificationModel>()
        // A null element gives an empty list.
        je?.asJsonArray?.forEach { jo ->
            jo.asJsonObject.takeIf { it.has("d") && it.has("i") }?.let {
                val messagesData = it.get("d").asJsonObject
                if (messagesData.has("usnf")) {
                    val messages = messagesData.get("usnf").asJsonObject
                    for ((_, messageJson) in messages.entrySet()) {
                        if (messageJson.asJsonObject.has("d")) {
                            var description = messageJson.asJsonObject.get("d").asString
                            val title =  messageJson.asJsonObject.get("h").asString
                            val time = messageJson.asJsonObject.get("t").asLong
                            val id = messageJson.asJsonObject.get("id").asInt
                            try {
                                // The "d" text may itself hold JSON: {"body":"Hi"} becomes "Hi",
                                // and an object without "body" becomes a single space. Any parse
                                // or cast failure keeps the raw text.
                                val messageDescription = JsonParser().parse(description)
                                description = if (messageDescription.asJsonObject.has("body")) {
                                    messageDescription.asJsonObject.get("body").asString
                                } else " "
                            } catch (ex: Exception) {
                                // Failed to parse user notification message description
                            }
                            // The last two arguments are always an empty string and false here.
                            val messageItem = UserNotificationModel(id, time, MessageContents(description), title, "", false)
                            result.add(messageItem)
                        }
                    }
                }
            }
        }
        return RemoteResponse(result)
    }
}
