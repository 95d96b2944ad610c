/*
 * Shows a list of calendar days and keeps one of them selected. setData replaces the days, and
 * selectDay moves the selection to the day with a given offsetFromNow and scrolls to it. A click
 * on a day goes through selectDay and then tells the listener, unless setLockScreen has locked the
 * list. Binding and clicks share the selected index, so a change redraws only the old row and the
 * new row.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_calendar_day.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Days of the history calendar, today first; the chosen day is centred
 */
class CalendarEventAdapter(
    private val recyclerView: RecyclerView,
    private val listener: OnCalendarItemClickListener
) : RecyclerView.Adapter<CalendarEventAdapter.DayViewHolder>() {

    private var dates: List<Calendar> = emptyList()
    /**
     * This is an index into dates, not a day offset. setData does not reset it, so after new data
     * it points at whatever day now sits at that index until selectDay runs.
     */
    private var selected = 0
    private var isLocked = false

    fun setData(dates: List<Calendar>) {
        this.dates = dates
        notifyDataSetChanged()
    }

    fun setLockScreen(lock: Boolean) {
        isLocked = lock
    }

    fun selectDay(offsetFromNow: Int) {
        // When no day has this offset, indexOfFirst gives -1 and the call changes nothing.
        val position = dates.indexOfFirst { it.offsetFromNow == offsetFromNow }
        if (position < 0) return
        val old = selected
        selected = position
        // Both the previous row and the new row are rebound so that their selected state swaps. If
        // they are the same row, it is simply rebound twice.
        notifyItemChanged(old)
        notifyItemChanged(position)
        recyclerView.smoothScrollToPosition(position)
    }

    override fun getItemCount(): Int = dates.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DayViewHolder(parent._inflate(R.layout.item_calendar_day))

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        holder.bind(dates[position], position == selected)
    }

    inner class DayViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(day: Calendar, isSelected: Boolean) {
            val date = Date(day.date.timeInMs)
            // Both texts use the zone carried by day.date rather than the device default. "EEE"
            // gives the short weekday name and "d" gives the day of the month without padding.
            dayOfWeekTextView.text = format("EEE", day, date)
            dayTextView.text = format("d", day, date)
            containerView.isSelected = isSelected
            containerView.setOnClickListener {
                // Clicks are dropped while the list is locked, and also while the holder has no
                // adapter position, for example during a removal animation.
                if (isLocked || adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                selectDay(day.offsetFromNow)
                listener.onItemClick(day)
            }
        }

        private fun format(pattern: String, day: Calendar, date: Date): String =
            SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = day.date.timeZone }.format(date)
    }
}
