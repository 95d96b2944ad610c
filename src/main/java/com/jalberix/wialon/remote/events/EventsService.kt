/*
 * Sends unit and event requests to the remote API and turns the replies into app models.
 * updateUnitDataFlagsEvents builds a one-call batch that changes session data flags and converts
 * the returned items by type. getEvents and getPacketMessages each send a JSON parameter string
 * through EventsApi, check it for an error, then pass the result to EventsParser or
 * MessagesParser. Every call uses the API url from UrlHelper and the caller's session id.
 */
package com.jalberix.wialon.remote.events

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.UnitEventModel
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.repository.events.EventsRemote
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.events.EventsApi
import com.jalberix.wialon.remote.api.item.dataflags.getUpdateInfoDataFlagsSpec
import com.jalberix.wialon.remote.item.toAppUnitDataList
import com.jalberix.wialon.remote.item.toGroupDataList
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.parser.UpdateSessionItemsParser
import java.util.Locale

class EventsService(
    private val eventsApi: EventsApi,
    private val batchApi: BatchApi,
    private val urlHelper: UrlHelper,
) : BaseService(), EventsRemote {

    override fun updateUnitDataFlagsEvents(addUnit: Long, removeUnit: Long?, sid: String): Map<ItemType, List<Any>> {
        val gson = Gson()

        val spec = getUpdateInfoDataFlagsSpec(addUnit, removeUnit)
        val coreUpdateDataFlagsParams = hashMapOf("spec" to spec)

        val builder = BatchBuilder()
        builder.add(
            "core/update_data_flags", coreUpdateDataFlagsParams,
            UpdateSessionItemsParser(gson, urlHelper.apiUrl, addUnit)
        )
        // The batch-level error is checked first. The reply for core/update_data_flags is then
        // looked up by service name and checked on its own. The cast assumes that
        // UpdateSessionItemsParser yields a map from ItemType to Item lists.
        @Suppress("UNCHECKED_CAST")
        val itemsByType = batchApi.batch(urlHelper.apiUrl, builder, sid)
            .checkError()
            .getResponseBySVC("core/update_data_flags")!!
            .checkError()!! as Map<ItemType, List<Item>>
        // Only unit and unit-group keys are converted. Any other ItemType in the map makes the
        // whole call throw IllegalArgumentException, so no partial result is returned.
        return itemsByType
            .mapValues { (type, items) ->
                when (type) {
                    ItemType.AVL_UNIT -> items.toAppUnitDataList()
                    ItemType.AVL_UNIT_GROUP -> items.toGroupDataList()
                    else -> throw IllegalArgumentException("Invalid ItemType = $type")
                }
            }
    }

    override fun getEvents(
        unitId: Long,
        sid: String,
        userMeasure: Int,
        diffOnly: Boolean,
    ): List<UnitEventModel> {
        val params = JsonObject()
        params.addProperty("itemId", unitId)
        // The event types are sent as one comma-separated string, and all three interval fields
        // are set to zero.
        params.addProperty("eventType", "ignition,sensors,lls")
        params.addProperty("ivalType", 0)
        params.addProperty("ivalFrom", 0)
        params.addProperty("ivalTo", 0)
        // The language comes from the device's default Locale as a language code, such as "en".
        params.addProperty("lang", Locale.getDefault().language)
        params.addProperty("detalization", 39)
        params.addProperty("measure", userMeasure)
        // The Boolean is sent as 1 for true and 0 for false.
        params.addProperty("diffOnly", if (diffOnly) 1 else 0)

        return eventsApi.getEvents(urlHelper.apiUrl, params.toString(), sid)
            .checkError()
            .let { EventsParser.parse(it) }
    }

    /**
     * timeFrom and timeTo are passed through unchanged as numbers.
     */
    override fun getPacketMessages(itemId: Long, sid: String, timeFrom: Long, timeTo: Long): List<Point> {
        val params = JsonObject()
        params.addProperty("itemId", itemId)
        params.addProperty("timeFrom", timeFrom)
        params.addProperty("timeTo", timeTo)

        return eventsApi.getPacketMessages(urlHelper.apiUrl, params.toString(), sid)
            .checkError()
            .let { MessagesParser.parse(it) }
    }
}
