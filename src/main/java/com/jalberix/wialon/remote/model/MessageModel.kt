/*
 * Gson model of a message holding only its time (key "t") and type (key "tp").
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

class MessageModel(
    @SerializedName(TIME)
    val time: Long,
    @SerializedName(TYPE)
    val type: String
) {
    companion object {
        private const val TYPE = "tp"
        private const val TIME = "t"
    }
}
