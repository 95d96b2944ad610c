/*
 * Gson model of a notification event; every field is nullable with a null default, so any key
 * absent from the JSON simply leaves that field null.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

class NotificationMessage(
    @SerializedName("tm") var time: Long? = null,
    @SerializedName("text") var text: String? = null,
    @SerializedName("nf") var notificationName: String? = null,
    @SerializedName("uid") var unitId: Long? = null,
    @SerializedName("lon") var longitude: Double? = null,
    @SerializedName("lat") var latitude: Double? = null,
    @SerializedName("nid") var notificationId: Long? = null
)
