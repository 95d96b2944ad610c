/*
 * Reads optional fields from Gson objects. Each check returns null when the key is absent or holds
 * JSON null; otherwise it converts the value. The @JvmName wrappers give Java callers the same
 * checks as plain functions.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import okhttp3.ResponseBody

/**
 * OkHttp's string() reads and consumes the body, so call this once per response.
 */
fun ResponseBody.toJsonTree(): JsonElement = JsonParser().parse(string())!!

fun <T> JsonObject.check(key: String, to: (JsonElement) -> T?): T? = if (has(key) && !get(key).isJsonNull) {
    to(get(key))
} else {
    null
}

// Values other than 0 or 1 are treated as 0
fun JsonObject.checkIntBool(key: String): Int? = if (has(key) && !get(key).isJsonNull) {
    try {
        val value = get(key).asInt
        // For example, 2 becomes 0, and the text "1" parses to 1.
        if (value == 1 || value == 0) value else 0
    } catch (e: NumberFormatException) {
        // Non-numeric text yields 0 rather than null, so it looks the same as a real 0.
        0
    }
} else null

fun JsonObject.checkInt(key: String): Int? = if (has(key) && !get(key).isJsonNull) {
    try {
        get(key).asInt
    } catch (e: NumberFormatException) {
        0
    }
} else null

@JvmName("checkOf") fun <T> check(jo: JsonObject, key: String, to: (JsonElement) -> T?): T? = jo.check(key, to)

@JvmName("checkIntBoolOf") fun checkIntBool(jo: JsonObject, key: String): Int? = jo.checkIntBool(key)

@JvmName("checkIntOf") fun checkInt(jo: JsonObject, key: String): Int? = jo.checkInt(key)
