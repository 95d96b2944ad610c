/*
 * Parcelable group row for an expandable list: a named section with its child rows and a text
 * value, and it always starts collapsed.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.os.Parcelable

import com.jalberix.wialon.presentation.support.grouprecyclerview.Parent
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Section(
        val name: String,
        val hasChild: Boolean,
        val child: MutableList<SectionChild> = mutableListOf(),
        var value: String = ""
) : Parent<SectionChild>, Parcelable {

    override fun getChildList(): MutableList<SectionChild> {
        // This is the section's own mutable list, not a copy, so adding rows through it changes
        // this section.
        return child
    }

    override fun isDefaultExpanded(): Boolean {
        return false
    }

    // Sections are identified by name only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Section) return false

        // hasChild, child and value are ignored, so same-named sections with different rows are
        // equal. hashCode matches by hashing name alone.
        return name == other.name
    }

    override fun hashCode(): Int {
        return name.hashCode() * 31
    }
}
