/*
 * Callback for a tapped calendar entry, which receives that entry's offset and date.
 */
package com.jalberix.wialon.presentation.main.units.history

interface OnCalendarItemClickListener {
    fun onItemClick(calendarDate: Calendar)
}
