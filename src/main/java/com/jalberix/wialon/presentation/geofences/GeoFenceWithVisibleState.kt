/*
 * Holds a geofence's name, ids, shape type, bounds and center, plus a visibility flag, in a form
 * that can travel through an Android Parcel. The list icon is chosen from the shape type code.
 * writeToParcel and Creator.createFromParcel must handle fields in the same order. Before each
 * nullable number comes an int flag: 1 when the value follows, 0 when it is null and nothing
 * follows.
 */
package com.jalberix.wialon.presentation.geofences

import android.os.Parcel
import android.os.Parcelable
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.core.NamedItem

class GeoFenceWithVisibleState(
    override val name: String,
    val id: Long,
    var resourceId: Long,
    val icon: String?,
    val description: String?,
    val type: Int?,
    val minX: Double?,
    val minY: Double?,
    val maxX: Double?,
    val maxY: Double?,
    val centerX: Double?,
    val centerY: Double?,
    var isVisible: Boolean = false
) : NamedItem(), Parcelable {
    /**
     * The getter ignores the stored value and maps type again on every read. The private setter
     * stops outside code from assigning it.
     */
    var drawableResByType = 0
        get() = getDrawableForGeoFenceType(type)
        private set

    companion object {
        const val TYPE_LINE = 1
        const val TYPE_POLYGON = 2
        const val TYPE_CIRCLE = 3

        @JvmField
        val CREATOR = Creator()

        /**
         * Builds a new placeholder on every read, with zero ids, empty strings, zero bounds and a
         * null center. Its type 0 maps to the polygon icon.
         */
        val emptyInstance: GeoFenceWithVisibleState
            get() = GeoFenceWithVisibleState("", 0, 0, "", "", 0, 0.0, 0.0, 0.0, 0.0, null, null)

    }

    /**
     * A null type or any code other than 1, 2 or 3 falls back to the polygon drawable, the same as
     * TYPE_POLYGON.
     */
    private fun getDrawableForGeoFenceType(type: Int?) : Int {
        return when(type){
            TYPE_LINE -> R.drawable.ic_geofence_line
            TYPE_POLYGON -> R.drawable.ic_geofence_poly
            TYPE_CIRCLE -> R.drawable.ic_geofence_circle
            else -> R.drawable.ic_geofence_poly
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeLong(id)
        dest.writeLong(resourceId)
        dest.writeString(icon)
        dest.writeString(description)
        // Example: type 3 writes 1 and then 3. A null type writes only 0, so the reader sees the 0
        // and skips the value read.
        type?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        minX?.let {
            dest.writeInt(1)
            dest.writeDouble(it)
        } ?: dest.writeInt(0)
        minY?.let {
            dest.writeInt(1)
            dest.writeDouble(it)
        } ?: dest.writeInt(0)
        maxX?.let {
            dest.writeInt(1)
            dest.writeDouble(it)
        } ?: dest.writeInt(0)
        maxY?.let {
            dest.writeInt(1)
            dest.writeDouble(it)
        } ?: dest.writeInt(0)
        centerX?.let {
            dest.writeInt(1)
            dest.writeDouble(it)
        } ?: dest.writeInt(0)
        centerY?.let {
            dest.writeInt(1)
            dest.writeDouble(it)
        } ?: dest.writeInt(0)
        // Visibility is written as 1 or 0, and the reader treats any non-zero value as true.
        dest.writeInt(if (isVisible) 1 else 0)
    }

    class Creator : Parcelable.Creator<GeoFenceWithVisibleState> {
        /**
         * Reads in the order writeToParcel wrote: name, id, resourceId, icon and description, then
         * flag and value pairs for type and the six coordinates, then visibility.
         */
        override fun createFromParcel(parcel: Parcel) = GeoFenceWithVisibleState(
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            parcel.readInt() != 0
        )

        /**
         * Gives an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int) = arrayOfNulls<GeoFenceWithVisibleState>(size)
    }
}
