/*
 * Base for turning an OkHttp response into a RemoteResponse. Subclasses implement parse on a Gson
 * JSON tree, and the Response overload converts the body first. A missing body reaches them as
 * null.
 */
package com.jalberix.wialon.remote.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

abstract class ResponseParser<T>(protected val gson: Gson = Gson()) {

    fun parse(response: Response): com.jalberix.wialon.remote.api.RemoteResponse<T> {
        val je = response.body?.toJsonTree()
        return parse(je)
    }

    abstract fun parse(je: JsonElement?): com.jalberix.wialon.remote.api.RemoteResponse<T>
}
