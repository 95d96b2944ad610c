/*
 * Gson model of mobile app settings; the JSON keys appid, device and type map to its three
 * properties.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

class MobileAppSettings(
    @SerializedName("appid") var appId: String? = null,
    @SerializedName("device") var device: String? = null,
    @SerializedName("type") var pushType: String? = null
)
