/*
 * Calendar entry used by fillCalendar and calendar clicks: an offset from now and its ServerTime
 * date.
 */
package com.jalberix.wialon.presentation.main.units.history

import com.jalberix.wialon.data.utils.ServerTime

data class Calendar(
    val offsetFromNow: Int,
    val date: ServerTime
)
