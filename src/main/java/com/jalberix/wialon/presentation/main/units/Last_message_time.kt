package com.jalberix.wialon.presentation.main.units

import android.content.Context
import androidx.annotation.ColorRes
import com.jalberix.wialon.R
import java.util.concurrent.TimeUnit

/**
 * How long ago the unit sent its last message: "35 s", "12 min", "5 h", "3 d"
 */
fun getUnitLastMessageTime(context: Context, serverTimeMs: Long, messageTimeMs: Long): String {
    val diff = (serverTimeMs - messageTimeMs).coerceAtLeast(0)
    return when {
        diff < TimeUnit.MINUTES.toMillis(1) -> "${TimeUnit.MILLISECONDS.toSeconds(diff)} ${context.getString(R.string.time_s)}"
        diff < TimeUnit.HOURS.toMillis(1) -> "${TimeUnit.MILLISECONDS.toMinutes(diff)} ${context.getString(R.string.time_min)}"
        diff < TimeUnit.DAYS.toMillis(1) -> "${TimeUnit.MILLISECONDS.toHours(diff)} ${context.getString(R.string.h)}"
        else -> "${TimeUnit.MILLISECONDS.toDays(diff)} ${context.getString(R.string.time_d)}"
    }
}

/**
 * Colour of the last message time: fresh within an hour, old within a day, lost after that
 */
@ColorRes
fun getUnitLastMessageTimeBackgroundColor(diffMs: Long): Int = when {
    diffMs < TimeUnit.HOURS.toMillis(1) -> R.color.last_message_fresh
    diffMs < TimeUnit.DAYS.toMillis(1) -> R.color.last_message_old
    else -> R.color.last_message_lost
}
