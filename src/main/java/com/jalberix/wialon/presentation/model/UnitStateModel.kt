/*
 * Holds one unit's movement snapshot between two timestamped points, with speed, distance,
 * odometer, course, altitude and server time, and passes it between Android components through
 * Parcels. writeToParcel and the Parcel constructor must keep the same field order. Each nullable
 * number or boolean is written as an int flag (1 present, 0 null), followed by its value only when
 * it is present. Strings go through writeString, and the time zone goes through Java
 * serialization. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable
import java.util.SimpleTimeZone

data class UnitStateModel(

    val from_t_ms: Long?,
    val from_x: Double?,
    val from_y: Double?,

    val to_t_ms: Long?,
    val to_x: Double?,
    val to_y: Double?,

    val state: Int?,
    val ignition: Boolean?,
    val maxSpeed: Int?,
    val currSpeed: Int?,
    val avgSpeed: Int?,
    val avgSpeedWithMetrics: String?,
    val distance: Int?,
    val distanceWithMetrics: String?,
    val odometer: Int?,
    val course: Int?,
    val altitude: Int?,
    val serverTimeInMs: Long?,
    val serverTimeZone: SimpleTimeZone?
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, reading a value only when its
     * flag is non-zero so that later fields stay aligned. For example, a null from_t_ms uses up
     * one int, so the next readInt is the flag for from_x.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() != 0) parcel.readLong() else null,
        if(parcel.readInt() != 0) parcel.readDouble() else null,
        if(parcel.readInt() != 0) parcel.readDouble() else null,
        if(parcel.readInt() != 0) parcel.readLong() else null,
        if(parcel.readInt() != 0) parcel.readDouble() else null,
        if(parcel.readInt() != 0) parcel.readDouble() else null,
        if(parcel.readInt() != 0) parcel.readInt() else null,
        if(parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if(parcel.readInt() != 0) parcel.readInt() else null,
        if(parcel.readInt() != 0) parcel.readInt() else null,
        if(parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if(parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if(parcel.readInt() != 0) parcel.readInt() else null,
        if(parcel.readInt() != 0) parcel.readInt() else null,
        if(parcel.readInt() != 0) parcel.readInt() else null,
        if(parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readSerializable() as SimpleTimeZone?
    )

    /**
     * Writes every field in declaration order, so adding or reordering a field needs the same
     * change in the Parcel constructor, or every later read shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        if(from_t_ms != null) {
            parcel.writeInt(1)
            parcel.writeLong(from_t_ms)
        } else {
            parcel.writeInt(0)
        }

        if(from_x != null) {
            parcel.writeInt(1)
            parcel.writeDouble(from_x)
        } else {
            parcel.writeInt(0)
        }

        if(from_y != null) {
            parcel.writeInt(1)
            parcel.writeDouble(from_y)
        } else {
            parcel.writeInt(0)
        }

        if(to_t_ms != null) {
            parcel.writeInt(1)
            parcel.writeLong(to_t_ms)
        } else {
            parcel.writeInt(0)
        }

        if(to_x != null) {
            parcel.writeInt(1)
            parcel.writeDouble(to_x)
        } else {
            parcel.writeInt(0)
        }

        if(to_y != null) {
            parcel.writeInt(1)
            parcel.writeDouble(to_y)
        } else {
            parcel.writeInt(0)
        }

        if(state != null) {
            parcel.writeInt(1)
            parcel.writeInt(state)
        } else {
            parcel.writeInt(0)
        }

        // The boolean is stored as int 1 or 0 after its presence flag, so true becomes the pair
        // 1,1, false becomes 1,0, and null becomes a single 0.
        if(ignition != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(ignition!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if(maxSpeed != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxSpeed)
        } else {
            parcel.writeInt(0)
        }

        if(currSpeed != null) {
            parcel.writeInt(1)
            parcel.writeInt(currSpeed)
        } else {
            parcel.writeInt(0)
        }

        if(avgSpeed != null) {
            parcel.writeInt(1)
            parcel.writeInt(avgSpeed)
        } else {
            parcel.writeInt(0)
        }

        // Strings carry no separate flag because writeString encodes null itself and readString
        // returns it as null.
        parcel.writeString(avgSpeedWithMetrics)

        if(distance != null) {
            parcel.writeInt(1)
            parcel.writeInt(distance)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(distanceWithMetrics)

        if(odometer != null) {
            parcel.writeInt(1)
            parcel.writeInt(odometer)
        } else {
            parcel.writeInt(0)
        }

        if(course != null) {
            parcel.writeInt(1)
            parcel.writeInt(course)
        } else {
            parcel.writeInt(0)
        }

        if(altitude != null) {
            parcel.writeInt(1)
            parcel.writeInt(altitude)
        } else {
            parcel.writeInt(0)
        }

        if(serverTimeInMs != null) {
            parcel.writeInt(1)
            parcel.writeLong(serverTimeInMs)
        } else {
            parcel.writeInt(0)
        }

        // The time zone is written by Java serialization, where null is written and read back as
        // null, and the constructor casts the result back to SimpleTimeZone.
        parcel.writeSerializable(serverTimeZone)
    }

    /**
     * A value of 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is what the Parcelable framework looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<UnitStateModel> {
        override fun createFromParcel(parcel: Parcel): UnitStateModel {
            return UnitStateModel(parcel)
        }

        /**
         * Supplies an empty array of the requested size for reading Parcel arrays.
         */
        override fun newArray(size: Int): Array<UnitStateModel?> {
            return arrayOfNulls(size)
        }
    }


}
