/*
 * Maps each key of the response object to the numeric ids in its array value, after first
 * returning any error that parseError reports.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError

class ZoneByPointParser(gson: Gson) : ResponseParser<Map<String, List<Long>>>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<Map<String, List<Long>>> {
        parseError(je)?.let { return RemoteResponse(it) }
        val items = mutableMapOf<String, List<Long>>()
        je!!.asJsonObject.entrySet().forEach {
            val zoneJson = it.value
            val zoneIds = if (zoneJson.isJsonArray) {
                // Only primitive items are kept, so {"7":[3,{},5],"8":{}} yields 7 mapped to [3,
                // 5] and 8 mapped to an empty list.
                zoneJson.asJsonArray.mapNotNull { item ->
                    if (item.isJsonPrimitive) {
                        item.asLong
                    } else null
                }
            } else emptyList()
            items.put(it.key, zoneIds)
        }
        return RemoteResponse(items)
    }
}
