/*
 * Callback that receives a row's view holder when a drag on that row should begin.
 */
package com.jalberix.wialon.presentation.settings.navigationmenu

import androidx.recyclerview.widget.RecyclerView

interface OnDragStartListener {
    fun onDragStarted(viewHolder: RecyclerView.ViewHolder)
}
