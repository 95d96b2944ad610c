/*
 * Describes a flat, parcelable item built from either a unit or a group, with isGroup telling
 * which. Built from a unit, it has no unit ids. Built from a group, it carries the group's unit
 * ids. Unlike GroupModel, equality and hashing use every field. The parcel order is id, name,
 * iconUrl, the isGroup int, then the id count followed by the ids.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable

data class ItemModel(
        val id: Long,
        val name: String,
        val iconUrl: String?,
        val isGroup: Boolean,
        val unitsIds: List<Long> = ArrayList()
) : Parcelable {

    /**
     * Leaves unitsIds at its empty default.
     */
    constructor(unit: UnitModel) : this(
            unit.id,
            unit.name,
            unit.iconUrl,
            isGroup = false
    )

    /**
     * Passes the group's unitIds list itself, not a copy, so later changes to that list are
     * visible through this item.
     */
    constructor(group: GroupModel) : this(
            group.id,
            group.name,
            group.iconUrl,
            isGroup = true,
            unitsIds = group.unitIds
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(iconUrl)
        parcel.writeInt(if (isGroup) 1 else 0)

        parcel.writeInt(unitsIds.size)
        unitsIds.forEach { parcel.writeLong(it) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ItemModel) return false

        // Every field counts, and unitsIds is compared element by element.
        return id == other.id &&
                name == other.name &&
                iconUrl == other.iconUrl &&
                isGroup == other.isGroup &&
                unitsIds == other.unitsIds
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        // Adds 1 for a group and 0 for a unit, matching the int written to the parcel.
        result = 31 * result + if (isGroup) 1 else 0
        result = 31 * result + unitsIds.hashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ItemModel> {
            override fun createFromParcel(parcel: Parcel): ItemModel {
                val id = parcel.readLong()
                val name = parcel.readString()
                val iconUrl = parcel.readString()
                val isGroup = parcel.readInt() != 0

                // Reads the count first, then exactly that many longs, mirroring writeToParcel.
                val unitsIdsCount = parcel.readInt()
                val unitsIds = mutableListOf<Long>()
                repeat(unitsIdsCount) { unitsIds.add(parcel.readLong()) }

                return ItemModel(id, name, iconUrl, isGroup, unitsIds)
            }

            override fun newArray(size: Int): Array<ItemModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
