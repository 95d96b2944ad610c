/*
 * Response parser that keeps only the error part of a reply and has no payload.
 */
package com.jalberix.wialon.remote.api

import com.google.gson.Gson
import com.google.gson.JsonElement

class ErrorParser(gson: Gson) : ResponseParser<Unit>(gson) {
    /**
     * With no error found, including null or non-object input, the result is a success carrying
     * Unit.
     */
    override fun parse(je: JsonElement?): RemoteResponse<Unit> {
        val error = parseError(je)
        return if (error != null) {
            RemoteResponse(error)
        } else {
            RemoteResponse(Unit)
        }
    }
}
