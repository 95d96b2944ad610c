/*
 * Holds one sensor's settings and current value for a unit, and flattens them into an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle fields in exactly the same order.
 * Each nullable Int or Boolean is stored as a presence marker followed by its value.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable

data class SensorModel(
        var unitId: Long,
        var sensorId: Long,
        var name: String?,
        var type: String?,
        var description: String?,
        var metrics: String?,
        var sensorFlags: Int?,
        var parameter: String?,
        var appearInPopup: Boolean?,
        var position: Int?,
        var value: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(unitId)
        parcel.writeLong(sensorId)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(description)
        parcel.writeString(metrics)

        // Writes marker 1 then the value, or only 0 for null. For example, sensorFlags = 5 writes
        // 1, 5 and null writes 0. The reader checks the marker before reading a second int.
        if (sensorFlags != null) {
            parcel.writeInt(1)
            parcel.writeInt(sensorFlags!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(parameter)

        if (appearInPopup != null) {
            parcel.writeInt(1)
            // The Boolean goes out as an int: true writes 1, 1; false writes 1, 0; null writes 0.
            parcel.writeInt(if (appearInPopup!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (position != null) {
            parcel.writeInt(1)
            parcel.writeInt(position!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SensorModel> = object : Parcelable.Creator<SensorModel> {
            override fun createFromParcel(parcel: Parcel): SensorModel {
                // Arguments are read in constructor order, which matches the write order. Moving a
                // field on one side only shifts every later read.
                return SensorModel(
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) parcel.readInt() else null,
                        parcel.readString(),
                        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                        if (parcel.readInt() != 0) parcel.readInt() else null,
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SensorModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
