/*
 * Holds a report template's id, unit flag, name, resource id and three optional lists of bound
 * ids, and makes it Parcelable for ReportsState's Bundle. writeToParcel and createFromParcel share
 * one hand-written layout: the fixed fields first, then each list as a presence flag, a count and
 * its ids. Parcel values carry no names, so the two methods must stay in exact step, or every
 * later field is misread.
 */
package com.jalberix.wialon.presentation.reports

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.jalberix.wialon.domain.core.NamedItem

data class TemplateModel(val id: Long,
                         val isUnit: Boolean,
                         override val name: String,
                         val resourceId: Long,
                         val unitBindings: List<Long>?,
                         val groupsBindings: List<Long>?,
                         val unitsByGroupBindings: List<Long>?) : NamedItem(), Parcelable {

    @SuppressLint("ParcelCreator")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemplateModel> = object : Parcelable.Creator<TemplateModel> {
            override fun createFromParcel(parcel: Parcel): TemplateModel {
                val id = parcel.readLong()
                // Booleans travel as ints; writeToParcel writes 1 or 0, and any nonzero value
                // reads as true.
                val isUnit = parcel.readInt() != 0
                // The non-null assertion throws if the parcel yields a null string here.
                val name = parcel.readString()!!
                val resourceId = parcel.readLong()
                // Flag 0 restores null, while flag 1 is followed by the count and that many longs,
                // so an empty list stays distinct from null.
                val unitBindings: MutableList<Long>? = if (parcel.readInt() != 0) {
                    val unitBindingsCount = parcel.readInt()
                    ArrayList<Long>(unitBindingsCount).apply {
                        for (i in 0 until unitBindingsCount) {
                            add(parcel.readLong())
                        }
                    }
                } else {
                    null
                }
                val groupsBindings: MutableList<Long>? = if (parcel.readInt() != 0) {
                    val groupsBindingsCount = parcel.readInt()
                    ArrayList<Long>(groupsBindingsCount).apply {
                        for (i in 0 until groupsBindingsCount) {
                            add(parcel.readLong())
                        }
                    }
                } else {
                    null
                }

                val unitsByGroupBindings: MutableList<Long>? = if (parcel.readInt() != 0) {
                    val unitsByGroupBindingsCount = parcel.readInt()
                    ArrayList<Long>(unitsByGroupBindingsCount).apply {
                        for (i in 0 until unitsByGroupBindingsCount) {
                            add(parcel.readLong())
                        }
                    }
                } else {
                    null
                }
                return TemplateModel(id, isUnit, name, resourceId, unitBindings, groupsBindings, unitsByGroupBindings)
            }

            override fun newArray(size: Int): Array<TemplateModel?> {
                return arrayOfNulls(size)

            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here defines the layout that createFromParcel reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            writeInt(if (isUnit) 1 else 0)
            writeString(name)
            writeLong(resourceId)
            // For listOf(5L, 7L) this writes 1, 2, 5, 7, while a null list writes only 0.
            if (unitBindings != null) {
                writeInt(1)
                writeInt(unitBindings.size)
                unitBindings.forEach {
                    writeLong(it)
                }
            } else {
                writeInt(0)
            }
            if (groupsBindings != null) {
                writeInt(1)
                writeInt(groupsBindings.size)
                groupsBindings.forEach {
                    writeLong(it)
                }
            } else {
                writeInt(0)
            }
            if (unitsByGroupBindings != null) {
                writeInt(1)
                writeInt(unitsByGroupBindings.size)
                unitsByGroupBindings.forEach {
                    writeLong(it)
                }
            } else {
                writeInt(0)
            }
        }
    }
}
