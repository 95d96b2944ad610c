/*
 * Turns a trailer-lookup JSON reply into a list of Trailer objects, or into an error response when
 * parseError reports one. As in the driver parser, arrays under any top-level field are merged,
 * with one Trailer per kept element and non-array fields skipped.
 */
package com.jalberix.wialon.remote.drivers

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.item.Trailer
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser

class TrailersResolveParser(gson: Gson) : ResponseParser<List<Trailer>>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<List<Trailer>> {
        val error = parseError(je)

        if (error != null) {
            return RemoteResponse(error)
        }

        val responseList = ArrayList<Trailer>()
        for ((_, value) in je!!.asJsonObject.entrySet()) {
            if (value.isJsonArray) {
                val dataArray = value.asJsonArray
                for (data in dataArray) {
                    val jsonObject = data.asJsonObject
                    val name = if (jsonObject.has("nm")) jsonObject.get("nm").asString else ""
                    val id = if (jsonObject.has("id")) jsonObject.get("id").asString else ""
                    // Only the name decides whether an entry is kept. {"id":"5"} with no nm is
                    // dropped, while {"nm":"T1"} is kept with an empty id.
                    if (name.isNotEmpty()) {
                        val trailer = Trailer()
                        trailer.id = id
                        trailer.name = name
                        responseList.add(trailer)
                    }
                }
            }
        }
        return RemoteResponse(responseList)
    }

}
