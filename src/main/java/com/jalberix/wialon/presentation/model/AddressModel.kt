/*
 * Carries an address name and an optional color through a Parcel. writeToParcel and
 * createFromParcel must keep the same order, name first and then color. The color goes through
 * writeValue so that null survives the round trip, and a null name reads back as an empty string.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable

data class AddressModel(
    val name: String,
    val color: Int?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(color)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressModel> {
            override fun createFromParcel(parcel: Parcel): AddressModel {
                return AddressModel(parcel.readString() ?: "", parcel.readValue(Int::class.java.classLoader) as Int?)
            }

            override fun newArray(size: Int): Array<AddressModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
