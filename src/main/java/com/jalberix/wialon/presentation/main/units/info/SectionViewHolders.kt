/*
 * Binds the rows of the unit info list in a group recycler: a section header that expands, a child
 * row with a title and a value, and a root section that shows its value inline. A header click
 * goes to the ParentViewHolder itself. Long clicks on child and root rows pass the bound object,
 * the view and the position to the given listener.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.view.View
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.grouprecyclerview.ChildViewHolder
import com.jalberix.wialon.presentation.support.grouprecyclerview.ParentViewHolder
import com.jalberix.wialon.presentation.support.linkifyPhonesAndUrls
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.item_section.*
import kotlinx.android.synthetic.main.item_section_child.*
import kotlinx.android.synthetic.main.item_section_root.*

/**
 * A section of the unit info that expands to its rows
 */
class SectionViewHolder(containerView: View) : ParentViewHolder<Section>(containerView) {

    init {
        // Set once when the holder is created rather than in bind, because the listener does not
        // depend on the bound section.
        containerView.setOnClickListener(this)
    }

    override fun bind(obj: Section, position: Int) {
        sectionNameTextView.text = obj.name
        // The arrow is turned 180 degrees while expanded. It changes only on bind, so it shows the
        // state as of the last bind.
        sectionArrowImageView.rotation = if (isExpanded) 180f else 0f
    }
}

/**
 * A row of a section: a long click copies its value
 */
class SectionChildViewHolder(containerView: View, private val listener: OnItemClickListener<Any>) :
    ChildViewHolder<SectionChild>(containerView) {

    override fun bind(obj: SectionChild, position: Int) {
        childTitleTextView.text = obj.title
        childValueTextView.text = obj.value
        // An empty value hides its view and leaves only the title.
        setVisible(obj.value.isNotEmpty(), childValueTextView)
        if (obj.isLinkify) childValueTextView.linkifyPhonesAndUrls()
        containerView.setOnLongClickListener {
            listener.onItemClick(obj, it, position)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }
}

/**
 * A section with one value and no rows: a long click copies the value
 */
class SectionRootViewHolder(containerView: View, private val listener: OnItemClickListener<Any>) :
    ParentViewHolder<Section>(containerView) {

    override fun bind(obj: Section, position: Int) {
        rootNameTextView.text = obj.name
        rootValueTextView.text = obj.value
        containerView.setOnLongClickListener {
            listener.onItemClick(obj, it, position)
            true
        }
    }
}
