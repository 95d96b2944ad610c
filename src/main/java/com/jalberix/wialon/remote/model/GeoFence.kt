/*
 * Gson reads a geofence from short JSON keys, with an optional bounding rectangle.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

class GeoFence(
    @SerializedName("id")
    val id: Long,
    var resourceId: Long,
    @SerializedName("n")
    val name: String,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("d")
    val description: String?,
    @SerializedName("t")
    val type: Int?,
    @SerializedName("b")
    val bound: GeoFenceRect?
) {
    companion object {
        /**
         * Makes a placeholder fence with empty name, icon and description and null type and bound.
         */
        fun createEmpty(id: Long, resourceId: Long): GeoFence {
            return GeoFence(id, resourceId, "", "", "", null, null)
        }
    }
}
