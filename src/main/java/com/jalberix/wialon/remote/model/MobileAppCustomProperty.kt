/*
 * Mutable Gson model; every field is nullable and defaults to null, so any key absent from the
 * JSON leaves that field null.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

class MobileAppCustomProperty {
    @SerializedName(SOUND_NAME)
    var soundName: String? = null

    @SerializedName(USER_NAME)
    var userName: String? = null

    @SerializedName(SOUND_LENGTH)
    var sl: Int? = null

    @SerializedName(USER_ID)
    var userId: Long? = null

    @SerializedName(URL_HASH)
    var urlHash: Int? = null

    /**
     * The key constants are public, so other code can read or write the same short keys.
     */
    companion object {
        const val SOUND_NAME: String = "sn"
        const val USER_NAME: String = "un"
        const val SOUND_LENGTH: String = "sl"
        const val USER_ID: String = "ui"
        const val URL_HASH: String = "uh"
    }
}
