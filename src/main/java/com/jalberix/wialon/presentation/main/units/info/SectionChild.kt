/*
 * Parcelable row inside a Section: a title with a changeable value, a link flag that defaults to
 * true and an optional id.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SectionChild(
        val title: String,
        var value: String,
        val isLinkify: Boolean = true,
        val id: Long? = null
) : Parcelable
