/*
 * Reports one snap preference, fixed at construction, for both the vertical and horizontal snap
 * queries of the CustomSmoothScroller it extends.
 */
package com.jalberix.wialon.presentation.support

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class SmoothSnapScroller(
    private val recyclerView: RecyclerView,
    private val snapMode: Int,
    context: Context
) : CustomSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int {
        return snapMode
    }

    override fun getHorizontalSnapPreference(): Int {
        return snapMode
    }
}
