/*
 * Adds a resource/get_unit_drivers call for one unit to a batch request, with a fresh
 * DriversResolveParser set to turn its reply into drivers. The same builder is returned, so more
 * calls can be chained before the batch is sent.
 */
package com.jalberix.wialon.remote.drivers

import com.google.gson.Gson
import com.google.gson.JsonPrimitive
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchBuilder

class DriversService(private val batchApi: BatchApi, private val url: UrlHelper) : BaseService() {

    private fun getdrivers(builder: BatchBuilder, itemId: Long): BatchBuilder {
        val params = HashMap<String, JsonPrimitive>()
        // The unit id is sent as a numeric JSON value under the unitId key.
        params["unitId"] = JsonPrimitive(itemId)
        builder.add(
            "resource/get_unit_drivers",
            params,
            DriversResolveParser(Gson())
        )
        return builder
    }
}
