/*
 * Open base holder for child rows: bind and onClick do nothing here, so subclasses override them,
 * and the optional adapter reference is assigned from outside.
 */
package com.jalberix.wialon.presentation.support.grouprecyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.presentation.support.Bindable
import kotlinx.android.extensions.LayoutContainer

open class ChildViewHolder<C>(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer,
    Bindable<C>, View.OnClickListener {

    var mExpandableAdapter: GroupRecyclerAdapter? = null


    override fun bind(obj: C, position: Int) {

    }

    override fun onClick(v: View?) {

    }
}
