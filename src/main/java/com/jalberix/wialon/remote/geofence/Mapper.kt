/*
 * Converts remote GeoFence models into GeoFenceData, copying bounds when present and decoding HTML
 * entities in the description.
 */
package com.jalberix.wialon.remote.geofence

import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.remote.model.GeoFence

fun List<GeoFence>.toData(): List<GeoFenceData> = this.map { it.toData() }

/**
 * A null bound leaves all six bound fields null.
 */
fun GeoFence.toData(): GeoFenceData =
    GeoFenceData(
        geoFenceId = this.id,
        resourceId = this.resourceId,
        name = this.name,
        icon = this.icon,
        description = getHtmlStrCnvr(this.description),
        type = this.type,
        minX = this.bound?.minX,
        minY = this.bound?.minY,
        maxX = this.bound?.maxX,
        maxY = this.bound?.maxY,
        centerX = this.bound?.centerX,
        centerY = this.bound?.centerY,
        hasDetails = false
    )


/**
 * Returns null for null input. The entities are replaced one after another; the patterns hold no
 * regex special characters, so they match literally. Any exception is printed, and the text
 * converted up to that point is returned.
 */
fun getHtmlStrCnvr(srcString: String?): String?{
    if (srcString == null) return null
    var result:String? = srcString
    try {
        result = result!!.replace("&lt;".toRegex(), "<")
        result = result.replace("&gt;".toRegex(), ">")
        result = result.replace("&amp;".toRegex(), "&")
        result = result.replace("&nbsp;".toRegex(), " ")
        result = result.replace("&apos;".toRegex(), "'")
        result = result.replace("&quot;".toRegex(), "\"")
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return result
}
