/*
 * Row click listener that passes its bound event, the clicked view and the holder's position at
 * click time to the adapter's itemClickListener, when one is set.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.view.View

import com.jalberix.wialon.domain.entities.UnitEvent

internal class EventsListAdapterBaseViewHolderSetListenersClosure(
    private val holder: EventsListAdapter.BaseViewHolder,
    private val event: UnitEvent
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.adapter.itemClickListener?.onItemClick(
            event,
            view,
            holder.adapterPosition
        )
    }

}
