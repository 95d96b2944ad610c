/*
 * Maps short JSON keys i, t and d, and leaves data as a nullable, unparsed JsonElement.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ItemEvent(
    @SerializedName("i")
    val itemId: Long,
    @SerializedName("t")
    val type: String,
    @SerializedName("d")
    val data: JsonElement?
)
