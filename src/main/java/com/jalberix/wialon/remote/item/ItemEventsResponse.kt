/*
 * Gson maps an events reply: the server time "tm" and its item events.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.annotations.SerializedName
import com.jalberix.wialon.remote.model.ItemEvent

class ItemEventsResponse(
    @SerializedName("tm") val serverTime: Long,
    @SerializedName("events") val events: List<ItemEvent>
)
