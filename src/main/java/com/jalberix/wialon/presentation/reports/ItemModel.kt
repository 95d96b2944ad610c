/*
 * Holds a unit or a group as one checkable list entry. The create factories copy id, name and
 * icon, and for groups also the unit ids. It implements Parcelable by hand. writeToParcel and the
 * private Parcel constructor must stay in the same order: id, name, iconUrl, a 0/1 flag for
 * unitIds followed by its size and values, then isChecked as an int.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Parcel
import android.os.Parcelable
import com.jalberix.wialon.domain.core.NamedItem
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel

/**
 * isChecked and unitIds are vars with defaults. create never sets isChecked, and create(unit)
 * leaves unitIds null.
 */
data class ItemModel(val id: Long, override val name: String, var iconUrl: String? = null, var unitIds: List<Long>? = null, var isChecked: Boolean = false) : NamedItem(), Parcelable {

    companion object {
        fun create(unit: UnitModel): ItemModel {
            return ItemModel(unit.id, unit.name, unit.iconUrl)
        }

        fun create(group: GroupModel): ItemModel {
            return ItemModel(group.id, group.name, group.iconUrl, group.unitIds)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ItemModel> = object : Parcelable.Creator<ItemModel> {
            override fun createFromParcel(`in`: Parcel): ItemModel {
                return ItemModel(`in`)
            }

            override fun newArray(size: Int): Array<ItemModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(iconUrl)
        // The leading 1 or 0 tells a null list from an empty one. An empty list is written as 1, 0
        // and read back as an empty ArrayList.
        unitIds?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {
                dest.writeLong(it)
            }

        } ?: dest.writeInt(0)
        dest.writeInt(if (isChecked) 1 else 0)
    }

    /**
     * Kotlin evaluates the arguments left to right, so the reads consume the parcel in write
     * order. The count inside until() is read once, before the loop starts.
     */
    private constructor(inParcel: Parcel) : this(inParcel.readLong(), inParcel.readString(), inParcel.readString(), if (inParcel.readInt() != 0) ArrayList<Long>().apply {
        for (i in 0.until(inParcel.readInt())) {
            add(inParcel.readLong())
        }
    } else null, inParcel.readInt() != 0) {
    }
}
