/*
 * Toggles isExpanded on the trip item at the position captured when the listener was created, then
 * calls notifyItemChanged so the adapter rebinds only that row.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.view.View

internal class EventsListAdapterTripViewHolderSetChevronClickListenerClosure(
    private val holder: EventsListAdapter.TripViewHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        holder.adapter.items[position].isExpanded =
            !holder.adapter.items[position].isExpanded
        holder.adapter.notifyItemChanged(position)

    }
}
