/*
 * Feeds RecyclerView's DiffUtil from two optional lists, treating a null list as empty.
 */
package com.jalberix.wialon.presentation.notifications

import androidx.recyclerview.widget.DiffUtil

class MyDiffUtilCallBack<T>(val oldList: List<T>?, val newList: List<T>?) : DiffUtil.Callback() {


    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList?.size ?: 0

    /**
     * Identity and content checks share one equals comparison, so an item whose compared fields
     * change counts as removed and inserted rather than changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList?.get(newItemPosition) == oldList?.get(oldItemPosition)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList?.get(newItemPosition) == oldList?.get(oldItemPosition)
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
