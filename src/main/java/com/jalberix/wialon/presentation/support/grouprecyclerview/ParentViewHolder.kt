/*
 * Base view holder for a group row; it reads and toggles the group's expanded state through the
 * adapter set at creation. Both need a valid adapter position, so a holder that is being removed
 * or not yet laid out reports collapsed and ignores onClick.
 */
package com.jalberix.wialon.presentation.support.grouprecyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.presentation.support.Bindable
import kotlinx.android.extensions.LayoutContainer

/**
 * View holder of a group: a click on it expands or collapses the group
 */
open class ParentViewHolder<P>(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer, Bindable<P>, View.OnClickListener {

    var mExpandableAdapter: GroupRecyclerAdapter? = null

    val isExpanded: Boolean
        get() = adapterPosition != RecyclerView.NO_POSITION && mExpandableAdapter?.isExpanded(adapterPosition) == true

    override fun bind(obj: P, position: Int) {
    }

    override fun onClick(v: View?) {
        if (adapterPosition != RecyclerView.NO_POSITION) {
            mExpandableAdapter?.toggleParent(adapterPosition)
        }
    }
}
