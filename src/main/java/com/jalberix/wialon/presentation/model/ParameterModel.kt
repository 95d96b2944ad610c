/*
 * Holds a named value with a timestamp, parcelled as name, value and time and read back in that
 * same order.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable

class ParameterModel(val name: String, val value: String, val time: Long) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeLong(time)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ParameterModel> = object : Parcelable.Creator<ParameterModel> {
            override fun createFromParcel(parcel: Parcel): ParameterModel {
                // The arguments must follow the write order: two strings, then the long.
                return ParameterModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<ParameterModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
