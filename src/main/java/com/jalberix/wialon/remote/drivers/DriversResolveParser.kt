/*
 * Turns a driver-lookup JSON reply into a list of Driver objects, or into an error response when
 * parseError finds one. The parse walks every top-level field of the reply object. Each field
 * whose value is an array adds one Driver per element that has a name or a phone.
 */
package com.jalberix.wialon.remote.drivers

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.item.Driver
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser

class DriversResolveParser(gson: Gson) : ResponseParser<List<Driver>>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<List<Driver>> {
        val error = parseError(je)

        if (error != null) {
            return RemoteResponse(error)
        }

        val responseList = ArrayList<Driver>()
        // Field keys are ignored, so arrays under different keys are merged into one list in
        // iteration order. Fields that are not arrays are skipped. The !! relies on a reply with
        // no error being non-null.
        for ((_, value) in je!!.asJsonObject.entrySet()) {
            if (value.isJsonArray) {
                val dataArray = value.asJsonArray
                for (data in dataArray) {
                    val jsonObject = data.asJsonObject
                    val name = if (jsonObject.has("nm")) jsonObject.get("nm").asString else ""
                    val phone = if (jsonObject.has("ph")) jsonObject.get("ph").asString else ""
                    val id = if (jsonObject.has("id")) jsonObject.get("id").asString else ""
                    // An entry with neither nm nor ph is dropped. {"ph":"123"} is kept with an
                    // empty name. A missing id becomes an empty string rather than null.
                    if (phone.isNotEmpty() || name.isNotEmpty()) {
                        val driver = Driver()
                        driver.id = id
                        driver.name = name
                        driver.phone = phone
                        responseList.add(driver)
                    }
                }
            }
        }

        return RemoteResponse(responseList)
    }

}
