/*
 * Turns a successful HTTP reply into a RemoteResponse. A parsed error wins. Otherwise the settings
 * block yields ExpirationData, and any other shape yields a generic Error.
 */
package com.jalberix.wialon.remote.expiration

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

fun parseExpirationMessageResponse(response: Response): RemoteResponse<ExpirationData> {
    val jsonElement = response.body?.let { it.toJsonTree() }
    val error = parseError(jsonElement)
    if (error != null) {
        return RemoteResponse(error)
    }
    with(jsonElement!!) {
        when {
            // isJsonObject is checked first because hasValidObject calls asJsonObject, which Gson
            // rejects for non-object elements.
            isJsonObject && hasValidObject("settings") -> {
                val settingsObject = asJsonObject["settings"].asJsonObject
                val daysCounter = asJsonObject["daysCounter"].asInt
                // the combined plan takes precedence over the personal one
                val optionsObject: JsonObject? = when {
                    settingsObject.hasValidObject("combined") -> settingsObject["combined"].asJsonObject
                    settingsObject.hasValidObject("personal") -> settingsObject["personal"].asJsonObject
                    else -> null
                }
                // Both keys are required. For example, combined {flags:3, minDaysCounter:7} with
                // daysCounter 10 gives ExpirationData(3, 10, 7, false, false).
                if (optionsObject != null && optionsObject.has("minDaysCounter") && optionsObject.has("flags")) {
                    return RemoteResponse(
                            data = ExpirationData(
                                    optionsObject["flags"].asInt,
                                    daysCounter,
                                    optionsObject["minDaysCounter"].asInt,
                                    false,
                                    false
                            )
                    )
                }
            }
        }
        // Reached when settings is absent, neither plan object exists, or the chosen plan lacks
        // flags or minDaysCounter.
        return RemoteResponse(
                error = Error()
        )
    }
}

/**
 * True only when the member exists and is itself a JSON object. A null or primitive member value
 * fails.
 */
private fun JsonElement.hasValidObject(memberName: String): Boolean = with(asJsonObject) {
    has(memberName) && get(memberName).isJsonObject
}
