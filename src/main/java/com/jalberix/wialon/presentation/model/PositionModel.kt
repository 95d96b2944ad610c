/*
 * Holds one position fix and carries it across Parcels. The nullable flag is written behind a
 * presence marker so the reader stays aligned.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable

class PositionModel(
    val latitude: Double, val longitude: Double, val altitude: Double,
    val speed: Int, val course: Int, val satellitesCount: Int, val time: Long, val flag: Long?
) : Parcelable {

    /**
     * Leaves out altitude, speed and satellitesCount.
     */
    override fun toString(): String {
        return "lat = $latitude, lng = $longitude, course = $course, time = $time, flag = $flag"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeDouble(altitude)
        parcel.writeInt(speed)
        parcel.writeInt(course)
        parcel.writeInt(satellitesCount)
        parcel.writeLong(time)
        // Writes 1 and then the long when a flag is present, otherwise only 0; for example, flag 4
        // writes 1, 4, while null writes 0.
        if (flag != null) {
            parcel.writeInt(1)
            parcel.writeLong(flag)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PositionModel?> = object : Parcelable.Creator<PositionModel?> {
            override fun createFromParcel(parcel: Parcel): PositionModel {
                return PositionModel(
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    if (parcel.readInt() != 0) parcel.readLong() else null
                )
            }

            override fun newArray(size: Int): Array<PositionModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
