/*
 * Builds the JSON array body of a core/batch request, adding one object with svc and params for
 * each add call. Each add also registers the matching parser in a Batch. Keeping both lists in
 * step lets Batch pair reply elements with parsers by index.
 */
package com.jalberix.wialon.remote.api.batch

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.remote.api.ResponseParser

class BatchBuilder {

    private val jsonArray = JsonArray()
    val batch = Batch()

    /**
     * Map entries become properties of a new JsonObject, so an empty map sends empty params.
     */
    fun add(svc: String, params: Map<String, JsonElement>, parser: ResponseParser<*>): BatchBuilder {
        val jsonObject = JsonObject()
        for (entry in params) {
            jsonObject.add(entry.key, entry.value)
        }
        add(svc, jsonObject, parser)
        return this
    }

    fun add(svc: String, params: JsonObject, parser: ResponseParser<*>): BatchBuilder {
        addProps(svc, params, null, parser)
        return this
    }

    /**
     * The key lets callers fetch this result later with getResponseByKey.
     */
    fun add(svc: String, key: String? = null, params: JsonObject, parser: ResponseParser<*>): BatchBuilder {
        addProps(svc, params, key, parser)
        return this
    }

    private fun addProps(svc: String, params: JsonObject, key: String?, parser: ResponseParser<*>) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("svc", svc)
        jsonObject.add("params", params)
        // The array append and the parser registration happen together, so their indices stay
        // aligned.
        jsonArray.add(jsonObject)
        batch.put(svc, key, parser)
    }

    /**
     * Serializes whatever has been added so far and can be called at any point.
     */
    fun build(): String = jsonArray.toString()
}
