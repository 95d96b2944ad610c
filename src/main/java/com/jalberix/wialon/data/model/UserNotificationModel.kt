/*
 * Gson model of a user notification whose JSON keys are short names; isRead and userId have no
 * SerializedName, so Gson maps them by property name.
 */
package com.jalberix.wialon.data.model

import com.google.gson.annotations.SerializedName

class UserNotificationModel(
        @SerializedName("id")
        var id: Int? = null,

        @SerializedName("t")
        var creationTime: Long? = null,

        @SerializedName("d")
        var messageContents: MessageContents? = null,

        @SerializedName("h")
        var h: String? = null,

        @SerializedName("s")
        var s: String? = null,

        var isRead: Boolean,

        var userId: Long? = null
)
