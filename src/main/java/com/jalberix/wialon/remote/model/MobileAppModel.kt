/*
 * Mutable Gson model nesting MobileAppCustomProperty and MobileAppSettings; each parameter
 * defaults to null, so an instance can be built empty and missing JSON keys stay null.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

class MobileAppModel(
    @SerializedName(ID) var id: Long? = null,
    @SerializedName(NAME) var name: String? = null,
    @SerializedName(REGISTRATION_ID) var registrationId: String? = null,
    @SerializedName(CUSTOM_PROPERTY) var customProperty: MobileAppCustomProperty? = null, // optional
    @SerializedName(APP_SETTINGS) var appSettings: MobileAppSettings? = null,
    @SerializedName("e") var e: Int? = null
) {

    /**
     * Only five keys have constants here; e uses its literal key inline.
     */
    companion object {
        const val ID: String = "id"
        const val NAME: String = "n"
        const val REGISTRATION_ID: String = "uid"
        const val CUSTOM_PROPERTY: String = "cp"
        const val APP_SETTINGS: String = "as"
    }
}
