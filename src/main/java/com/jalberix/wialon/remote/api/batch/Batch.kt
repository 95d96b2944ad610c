/*
 * Holds the per-request parsers of a core/batch call and, once the reply arrives, each parsed
 * result, which can be looked up by service name or by key. BatchBuilder registers the parsers
 * while it builds the request, and BatchApiImpl calls parse with the reply.
 */
package com.jalberix.wialon.remote.api.batch

import com.google.gson.JsonElement
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser

class Batch {
    /**
     * Kept in the order the requests were added, because parse matches parsers to reply elements
     * by position.
     */
    private val parsers = mutableListOf<Triple<String, String?, ResponseParser<*>>>()
    private val responses = mutableListOf<Triple<String, String?, RemoteResponse<*>>>()

    fun put(svc: String, key: String? = null, responseParser: ResponseParser<*>) =
        parsers.add(Triple(svc, key, responseParser))

    /**
     * Returns the first match, so when one batch calls the same service twice, use keys to tell
     * the results apart.
     */
    fun getResponseBySVC(svc: String): RemoteResponse<*>? {
        return responses.find {
            it.first == svc
        }?.third
    }

    fun getResponseByKey(key: String): RemoteResponse<*>? {
        return responses.find {
            it.second == key
        }?.third
    }

    fun getAllResponse(): List<RemoteResponse<*>> {
        return responses.map { it.third }
    }

    /**
     * Element i of the reply goes to parser i: after adding A and then B, rootArray[1] is parsed
     * by B's parser. Each call appends to the results, so parsing twice adds duplicates after the
     * first set.
     */
    fun parse(jeRoot: JsonElement) {
        val rootArray = jeRoot.asJsonArray
        for ((index, bodyParser) in parsers.withIndex()) {
            responses += Triple(bodyParser.first, bodyParser.second, bodyParser.third.parse(rootArray.get(index)))
        }
    }
}
