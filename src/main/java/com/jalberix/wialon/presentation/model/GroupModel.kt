/*
 * Holds one group of units for an expandable list and carries it across Android Parcels.
 * getChildList exposes the group's UnitModel children to the list. Equality and hashing depend
 * only on the id. writeToParcel and CREATOR.createFromParcel must agree on the order: id, name,
 * iconUrl, unit id count with the ids, two flags, then child count with each child in UnitModel's
 * own parcel format.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable

import com.jalberix.wialon.presentation.support.grouprecyclerview.Parent

data class GroupModel(
    val id: Long,
    val name: String,
    val iconUrl: String?,
    val unitIds: MutableList<Long>,
    val hasCommands: Boolean,
    val hasReportTemplates: Boolean,
    val child: MutableList<UnitModel> = ArrayList()
) : Parent<UnitModel>, Parcelable {
    override fun getChildList(): List<UnitModel> {
        return child
    }

    override fun isDefaultExpanded(): Boolean {
        return false
    }

    /**
     * Equality compares only id, so two groups with the same id but different names, unit ids or
     * children are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupModel) return false
        if (id != other.id) return false
        return true
    }

    override fun toString(): String {
        return "GroupModel(id=$id, name=$name, iconUrl=$iconUrl, unitIds=$unitIds, hasCommands=$hasCommands, hasReportTemplates=$hasReportTemplates, child=$child)"
    }

    /**
     * Uses only id, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(iconUrl)

        // Each list is written as its size followed by its elements, so the reader knows how many
        // to read; for example, ids [5, 9] become 2, 5, 9.
        parcel.writeInt(unitIds.size)
        unitIds.forEach { parcel.writeLong(it) }

        parcel.writeInt(if (hasCommands) 1 else 0)
        parcel.writeInt(if (hasReportTemplates) 1 else 0)

        parcel.writeInt(child.size)
        // Children are written inline with flags 0, and createFromParcel reads them back at the
        // same position through UnitModel.CREATOR.
        child.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupModel> {
            override fun createFromParcel(parcel: Parcel): GroupModel {
                val id = parcel.readLong()
                // A null string read back becomes an empty name, because name is non-null.
                val name = parcel.readString().orEmpty()
                val iconUrl = parcel.readString()

                val unitIdsCount = parcel.readInt()
                val unitIds = mutableListOf<Long>()
                repeat(unitIdsCount) { unitIds.add(parcel.readLong()) }

                // Booleans travel as ints, and any nonzero value reads as true.
                val hasCommands = parcel.readInt() != 0
                val hasTemplates = parcel.readInt() != 0

                val childCount = parcel.readInt()
                val child = mutableListOf<UnitModel>()
                repeat(childCount) { child.add(UnitModel.CREATOR.createFromParcel(parcel)) }

                return GroupModel(id, name, iconUrl, unitIds, hasCommands, hasTemplates, child)
            }

            override fun newArray(size: Int): Array<GroupModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
