/*
 * Lightweight unit reference with id, name and optional icon URL that can be put into a Parcel. It
 * is usually built from a UnitModel through create.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable

class SimpleUnitModel(val id: Long, val name: String, val iconUrl: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(iconUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleUnitModel> {
            override fun createFromParcel(source: Parcel): SimpleUnitModel {
                // The name is read with !!, so a null in the name slot throws
                // NullPointerException. writeToParcel always writes the non-null name.
                return SimpleUnitModel(source.readLong(), source.readString()!!, source.readString())
            }

            override fun newArray(size: Int): Array<SimpleUnitModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Copies only id, name and iconUrl from the UnitModel.
         */
        fun create(unit: UnitModel): SimpleUnitModel {
            return SimpleUnitModel(unit.id, unit.name, unit.iconUrl)
        }
    }
}
