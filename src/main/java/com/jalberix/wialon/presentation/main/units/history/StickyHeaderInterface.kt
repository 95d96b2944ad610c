package com.jalberix.wialon.presentation.main.units.history

import android.view.View

interface StickyHeaderInterface {

    /**
     * Whether the item at the given adapter position is a header.
     */
    fun isHeader(position: Int): Boolean

    /**
     * Layout resource id of the header item.
     */
    val headerLayout: Int

    /**
     * Fills the header view section for the item at position.
     */
    fun bindHeaderData(section: View, position: Int)

    fun onClick()

}
