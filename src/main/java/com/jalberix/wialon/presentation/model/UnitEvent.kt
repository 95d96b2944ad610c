/*
 * Parcelable pair of a unit id and an optional event type string.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable

data class UnitEvent(
        var unitId: Long,
        var type: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(unitId)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnitEvent> = object : Parcelable.Creator<UnitEvent> {
            // Reads unitId and then type, the same order writeToParcel writes them.
            override fun createFromParcel(parcel: Parcel) = UnitEvent(
                    parcel.readLong(),
                    parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<UnitEvent>(size)
        }
    }
}
