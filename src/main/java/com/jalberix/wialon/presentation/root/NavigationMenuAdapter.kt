/*
 * Drives a horizontal bottom navigation strip whose cells are each a quarter of the screen wide,
 * tracking one selected item (by id and by adapter position) plus a set of item ids that carry a
 * badge. select() and a holder's click update both selection fields and rebind the affected rows,
 * while setData, addBadge and removeBadge rebind everything. After a badge change, checkBadges
 * reports whether any badged item other than the selected one sits scrolled past the left or right
 * edge, with the sides swapped in right-to-left direction.
 */
package com.jalberix.wialon.presentation.root

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.isLeftToRightDirection
import com.jalberix.wialon.presentation.support.setVisible

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_bottom_navigation.*

class NavigationMenuAdapter(
    val recyclerView: RecyclerView,
    val onClickListener: OnBottomNavigationItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Adapter index of the selection, used by checkBadges and reported to the click listener.
    private var selectedItemPosition = 0
    // Id of the selected item. At -1 no row is highlighted unless some item really has id -1.
    private var selectedItem = -1

    var itemModels = listOf<NavigationMenuItemModel>()
    private var badges = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = NavigationBarViewHolder(parent._inflate(R.layout.item_bottom_navigation))
        // Sized from the whole display rather than the parent, e.g. 1080 px / 4 = 270 px per cell,
        // so four cells fill the screen width.
        holder.itemView.layoutParams.width = Resources.getSystem().displayMetrics.widthPixels / ITEM_IN_VIEW
        return holder
    }

    override fun getItemCount() = itemModels.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? Bindable<NavigationMenuItemModel>)?.let {
            it.bind(itemModels[position], position)
            // The highlight matches by id, so it follows the item when setData reorders the list.
            holder.itemView.isSelected = selectedItem == itemModels[position].id
        }
    }

    // Replaces the list without touching the selection fields, so selectedItemPosition may point
    // at a different item afterwards.
    fun setData(dates: List<NavigationMenuItemModel>) {
        itemModels = dates
        notifyDataSetChanged()
    }

    fun select(itemId: Int) {
        // Falls back to the first position when no item has this id
        val position = itemModels.indexOfLast { it.id == itemId }.coerceAtLeast(0)
        selectedItem = itemId
        selectedItemPosition = position
        notifyDataSetChanged()
        ((recyclerView.layoutManager as LinearLayoutManager).scrollToPosition(position))
    }

    fun addBadge(tabId: Int): HiddenBadge {
        // A set, so adding an id twice changes nothing.
        badges.add(tabId)
        notifyDataSetChanged()
        return checkBadges()
    }

    fun removeBadge(tabId: Int): HiddenBadge {
        badges.remove(tabId)
        notifyDataSetChanged()
        return checkBadges()
    }

    fun checkBadges(): HiddenBadge {
        // If the manager is not a LinearLayoutManager, the -1 and 255 fallbacks treat positions 0
        // through 255 as visible. findFirstVisibleItemPosition also yields -1 when nothing is laid
        // out.
        val firstVisibleItemPositionLtR = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        val lastVisibleItemPositionLtR = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 255

        var leftHidden = false
        var rightHidden = false

        for (i in badges) {
            // An id not found gives -1, which never falls below a first-visible value of -1 or
            // more.
            val position = findPosition(i)
            // The selected position never counts as hidden, even when it is badged and off screen.
            if (position == selectedItemPosition) {
                continue
            } else {
                // Example for left-to-right with positions 2..5 visible: a badge at 0 sets
                // leftHidden and a badge at 7 sets rightHidden. In right-to-left the same
                // positions set the opposite flags.
                if (isLeftToRightDirection()) {
                    if (position < firstVisibleItemPositionLtR) leftHidden = true
                    if (position > lastVisibleItemPositionLtR) rightHidden = true
                } else {
                    if (position < firstVisibleItemPositionLtR) rightHidden = true
                    if (position > lastVisibleItemPositionLtR) leftHidden = true
                }
            }
        }

        return HiddenBadge(leftHidden, rightHidden)
    }

    // If ids repeat, the last matching item wins.
    private fun findPosition(tabId: Int): Int = itemModels.indexOfLast { it.id == tabId }

    inner class NavigationBarViewHolder(override val containerView: View)
        : RecyclerView.ViewHolder(containerView), Bindable<NavigationMenuItemModel>, View.OnClickListener, LayoutContainer {
        private lateinit var menuItem: NavigationMenuItemModel

        init {
            itemView.setOnClickListener(this)
        }

        override fun bind(obj: NavigationMenuItemModel, position: Int) {
            textView.text = obj.getName(containerView.context)
            imageView.setImageDrawable(obj.getIcon(containerView.context))

            // Badge visibility is read only at bind time, which is why badge changes rebind the
            // whole list.
            val hasBadge = badges.contains(obj.id)
            setVisible(hasBadge, badgeImageView)
            menuItem = obj
        }

        override fun onClick(v: View) {
            // An external custom link is reported with the current selection position and leaves
            // the highlight where it was.
            if (menuItem.id == NavigationMenuItemModel.CUSTOM_MENU && NavigationMenuItemModel.isExternalLink) {
                onClickListener.onItemClick(selectedItemPosition, menuItem)
            } else {
                // adapterPosition is -1 while the holder is detached or awaiting layout. Such a
                // click is dropped.
                if (adapterPosition == -1) return

                // The old row is rebound first and the new row afterwards, so both refresh their
                // isSelected state from the updated selectedItem.
                notifyItemChanged(selectedItemPosition)
                selectedItem = menuItem.id
                selectedItemPosition = adapterPosition
                notifyItemChanged(selectedItemPosition)
                onClickListener.onItemClick(selectedItemPosition, menuItem)
            }
        }
    }

    companion object {
        const val ITEM_IN_VIEW = 4
    }
}
