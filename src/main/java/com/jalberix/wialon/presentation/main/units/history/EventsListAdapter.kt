/*
 * Lists a unit's history events and picks a holder by each event's type: day totals, ignition
 * totals, trips, or a base row for every other type. items is the only source for binding. setData
 * copies into it, and each selection change clears the isSelected flags of all events and their
 * children, marks one, and redraws the whole list. A trip row inflates its child events into a
 * nested layout while it is expanded. Times are formatted in the event's server time zone when it
 * has one.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.support.OnChildItemClickListener
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_event.*
import kotlinx.android.synthetic.main.item_event_total.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Events of the history: a day total heads each day, trips expand to their speedings
 */
class EventsListAdapter(private val recyclerView: RecyclerView) : RecyclerView.Adapter<EventsListAdapter.BaseViewHolder>() {

    /**
     * This list is public so callers can read events by position. setData keeps this same instance
     * rather than replacing it.
     */
    val items = mutableListOf<UnitEvent>()
    private var clickListener: OnItemClickListener<UnitEvent>? = null
    private var childClickListener: OnChildItemClickListener<UnitEvent>? = null

    /**
     * Read-only access to the listener, so code that holds only a holder's adapter property can
     * reach it.
     */
    val itemClickListener: OnItemClickListener<UnitEvent>?
        get() = clickListener

    fun setItemClickListener(listener: OnItemClickListener<UnitEvent>) {
        clickListener = listener
    }

    fun setOnChildItemClickListener(listener: OnChildItemClickListener<UnitEvent>) {
        childClickListener = listener
    }

    fun setData(events: List<UnitEvent>) {
        // When items itself is passed in, the copy is skipped. Clearing first would empty the
        // source before it is copied; in that case the call only redraws.
        if (events !== items) {
            items.clear()
            items.addAll(events)
        }
        notifyDataSetChanged()
    }

    /**
     * Only one event or child is selected across the whole list, because everything is cleared
     * first. With childPosition set, only that child is marked; an out-of-range child index leaves
     * nothing selected. position itself must be in range, or items[position] throws.
     */
    fun onItemClicked(position: Int, childPosition: Int? = null) {
        clearSelection()
        val event = items[position]
        if (childPosition == null) event.isSelected = true else event.childEvents?.getOrNull(childPosition)?.isSelected = true
        // The whole list is rebound because the previously selected row is not tracked.
        notifyDataSetChanged()
    }

    fun resetSelection() {
        clearSelection()
        notifyDataSetChanged()
    }

    private fun clearSelection() {
        items.forEach { event ->
            event.isSelected = false
            event.childEvents?.forEach { it.isSelected = false }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The raw event type doubles as the view type, which onCreateViewHolder maps back to EventType
     * values.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * TOTAL and TOTAL_IGNITION share the total layout, while TRIP and every other type share the
     * event layout; only the holder class differs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        EventType.TOTAL.value -> TotalViewHolder(parent._inflate(R.layout.item_event_total))
        EventType.TRIP.value -> TripViewHolder(parent._inflate(R.layout.item_event))
        EventType.TOTAL_IGNITION.value -> TotalIgnitionViewHolder(parent._inflate(R.layout.item_event_total))
        else -> BaseViewHolder(parent._inflate(R.layout.item_event))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    /**
     * Falls back to the device zone when the event has no server time.
     */
    private fun timeZone(event: UnitEvent): TimeZone = event.serverTime?.timeZone ?: TimeZone.getDefault()

    /**
     * A null time gives an empty string instead of a formatted date.
     */
    private fun format(pattern: String, timeMs: Long?, event: UnitEvent): String = if (timeMs == null) "" else
        SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = timeZone(event) }.format(Date(timeMs))

    /**
     * Hours appear only from one hour upward, and minutes are not wrapped below that. For example,
     * 3725 seconds gives 1:02:05 and 125 seconds gives 2:05.
     */
    private fun duration(seconds: Long): String =
        if (seconds >= 3600) String.format(Locale.getDefault(), "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        else String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60)

    open inner class BaseViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        val adapter: EventsListAdapter
            get() = this@EventsListAdapter

        open fun bind(event: UnitEvent, position: Int) {
            val type = EventType.fromInt(event.type)
            // An unknown type gets resource 0, which leaves the image empty. A selected event uses
            // the active icon.
            eventIconImageView.setImageResource(type?.let { if (event.isSelected) it.toActiveIconRes() else it.toIconRes() } ?: 0)
            // Null times are dropped and equal times merged, so a trip shows "08:15 - 09:40" and
            // an instant event shows just "08:15".
            eventTimeTextView.text = listOf(event.from?.timeMs, event.to?.timeMs).filterNotNull().distinct()
                .joinToString(" - ") { format("HH:mm", it, event) }
            eventDurationTextView.text = if (event.diffTime > 0) duration(event.diffTime) else ""
            // Shows the first non-null of distance, formatted value, raw value and name.
            eventValueTextView.text = event.distanceWithMetrics ?: event.formattedValue ?: event.value ?: event.name ?: ""
            containerView.isSelected = event.isSelected
            // Hides the trip-only views. TripViewHolder calls this first and then shows them again
            // as needed.
            setVisible(false, chevronImageView, childrenLayout)
            setListeners(event)
        }

        fun setListeners(event: UnitEvent) {
            containerView.setOnClickListener(EventsListAdapterBaseViewHolderSetListenersClosure(this, event))
        }
    }

    inner class TotalViewHolder(containerView: View) : BaseViewHolder(containerView) {

        /**
         * Does not call super, so none of the base row's views are set here. The date falls back
         * from currentDay to the start time.
         */
        override fun bind(event: UnitEvent, position: Int) {
            totalDateTextView.text = format("EEEE, d MMMM", event.currentDay ?: event.from?.timeMs, event)
            // Shows the distance when there is one. Otherwise it shows the "no data" text only
            // when the total has no start time, and an empty string in all other cases.
            totalValueTextView.text = event.distanceWithMetrics
                ?: containerView.context.getString(R.string.no_data).takeIf { event.from == null } ?: ""
            containerView.isSelected = event.isSelected
            setListeners(event)
        }
    }

    /** The day's engine time by ignition sensor, on a day without trips */
    inner class TotalIgnitionViewHolder(containerView: View) : BaseViewHolder(containerView) {

        override fun bind(event: UnitEvent, position: Int) {
            // Lines in the two text views match by index: the triple's second part goes on the
            // left and its third part, as a duration, goes on the right. A null list leaves both
            // texts empty.
            totalDateTextView.text = event.ignitionTotals.orEmpty().joinToString("\n") { it.second }
            totalValueTextView.text = event.ignitionTotals.orEmpty().joinToString("\n") { duration(it.third) }
            containerView.isSelected = event.isSelected
            setListeners(event)
        }
    }

    inner class TripViewHolder(containerView: View) : BaseViewHolder(containerView) {

        override fun bind(event: UnitEvent, position: Int) {
            // The base binding resets the shared views first, and then the trip-only parts are
            // added on top.
            super.bind(event, position)
            val children = event.childEvents.orEmpty()
            setVisible(children.isNotEmpty(), chevronImageView)
            // Children show only when the trip is expanded and has children. The chevron turns 180
            // degrees while expanded.
            setVisible(event.isExpanded && children.isNotEmpty(), childrenLayout)
            chevronImageView.rotation = if (event.isExpanded) 180f else 0f
            setChevronClickListener(position)
            // Child rows are rebuilt on every bind because the holder may have been recycled from
            // another trip. A collapsed trip returns with an empty layout.
            childrenLayout.removeAllViews()
            if (!event.isExpanded) return
            children.forEachIndexed { childPosition, child ->
                val row = childrenLayout._inflate(R.layout.item_event_child)
                // A child's time is formatted in the parent trip's zone.
                row.findViewById<android.widget.TextView>(R.id.childTimeTextView).text = format("HH:mm", child.from?.timeMs, event)
                row.findViewById<android.widget.TextView>(R.id.childValueTextView).text =
                    if (child.type == EventType.FUEL_CONSUMPTION.value) containerView.resources.run {
                        val measure = child.userMeasure ?: 0
                        getString(R.string.fuel_used, child.totalConsumption, getStringArray(R.array.fuel_volume_units)[measure],
                            child.consumptionPerDistance, getStringArray(R.array.fuel_consumption_units)[measure])
                    }
                    else child.speedingValueWithMetrics ?: child.maxSpeedWithMetrics ?: child.formattedValue ?: ""
                row.isSelected = child.isSelected
                // adapterPosition is read when the click happens, so it reflects the row's current
                // position rather than the one it had at bind time.
                row.setOnClickListener { v -> childClickListener?.onItemClick(event, child, v, adapterPosition, childPosition) }
                childrenLayout.addView(row)
            }
        }

        fun setChevronClickListener(position: Int) {
            // The closure captures the position from bind time, unlike the child rows, which read
            // adapterPosition at click time.
            chevronImageView.setOnClickListener(EventsListAdapterTripViewHolderSetChevronClickListenerClosure(this, position))
        }
    }
}
