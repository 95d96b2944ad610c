/*
 * Reads a server error from JSON, whether the input is a tree, a receiver or an OkHttp response
 * body.
 */
package com.jalberix.wialon.remote.api

import com.google.gson.JsonElement
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.parser.check
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

/**
 * Only a JSON object with an error field that is present and nonzero gives an Error. For example,
 * error 0 returns null. A missing reason still produces an Error.
 */
fun parseError(je: JsonElement?): Error? {
    var error: Error? = null
    if (je != null && je.isJsonObject) {
        val jo = je.asJsonObject
        val errorCode = jo.check("error") { it.asInt }
        if (errorCode != null && errorCode != 0) {
            val reason = jo.check("reason") { it.asString } ?: ""
            error = Error(errorCode, reason)
        }
    }
    return error
}

/**
 * Extension form renamed for the JVM, because it would otherwise share a signature with
 * parseError(JsonElement?).
 */
@JvmName("parseErrorOf") fun JsonElement?.parseError(): Error? = parseError(this)

/**
 * A response with no body gives null.
 */
fun parseError(response: Response): Error? {
    val je = response.body?.toJsonTree()
    return parseError(je)
}
