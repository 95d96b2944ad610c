/*
 * Lets the notifications list delete a row by swiping it left or right; dragging is off because no
 * drag directions are given. A completed swipe passes the row's adapter position to
 * deleteSingleItem on the adapter.
 */
package com.jalberix.wialon.presentation.notifications

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Removes a received notification from the list when its row is swiped aside
 */
class SwipeToDeleteCallback(private val adapter: NotificationsController.NotificationsAdapter) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    /**
     * Any other holder type returns 0 and cannot be swiped, while the adapter's own rows keep left
     * and right.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder is NotificationsController.NotificationsAdapter.ViewHolder) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.deleteSingleItem(viewHolder.adapterPosition)
    }
}
