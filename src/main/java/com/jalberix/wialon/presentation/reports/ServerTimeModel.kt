/*
 * Wraps a time value and a SimpleTimeZone as a Parcelable so ReportsState can put server time into
 * a Bundle.
 */
package com.jalberix.wialon.presentation.reports

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import java.util.SimpleTimeZone

data class ServerTimeModel(val time: Long, val timeZone: SimpleTimeZone) : Parcelable {
    @SuppressLint("ParcelCreator")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServerTimeModel> = object : Parcelable.Creator<ServerTimeModel> {
            override fun createFromParcel(parcel: Parcel): ServerTimeModel {
                // Reads must follow the write order, long first and then the serialized zone; the
                // cast fails if that value is not a SimpleTimeZone.
                return ServerTimeModel(parcel.readLong(), parcel.readSerializable() as SimpleTimeZone)
            }

            override fun newArray(size: Int): Array<ServerTimeModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(time)
            writeSerializable(timeZone)
        }
    }
}
