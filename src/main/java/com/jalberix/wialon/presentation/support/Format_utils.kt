/*
 * Formats numbers, speeds, durations and distances for display, choosing metric or US and imperial
 * units from a measure code. twoFontFormatted is the core: it finds runs of numbers, styles them
 * with one text appearance and the text between them with another. Speed and duration formatting
 * build their text and pass it through twoFontFormatted. Distances come back as plain strings, and
 * the km and mile conversions round to whole units.
 */
package com.jalberix.wialon.presentation.support

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import androidx.annotation.StyleRes
import com.jalberix.wialon.R
import kotlin.math.roundToLong

private const val KM_IN_MILE = 1.609344

/**
 * A number run is digits that may be joined to more digits by a dot, comma, colon, space or
 * no-break space, so "1 234,5" and "10:15" each count as one run.
 */
private val numberRegex = Regex("\\d+([.,:\\s\\u00a0]\\d+)*")

// Wialon measure systems: 0 metric, 1 US, 2 imperial, 3 metric with gallons
private fun isMetric(measure: Int) = measure == 0 || measure == 3

/**
 * The numbers of [text] in [numberStyle], the rest in [textStyle]
 */
fun twoFontFormatted(context: Context, text: String, @StyleRes numberStyle: Int, @StyleRes textStyle: Int): Spanned {
    val spannable = SpannableString(text)
    var start = 0
    // For "60 km/h" the only run covers 0..2, which gets numberStyle; nothing comes before it, so
    // 2..7 gets textStyle after the loop.
    numberRegex.findAll(text).forEach {
        if (it.range.first > start) {
            spannable.setSpan(TextAppearanceSpan(context, textStyle), start, it.range.first, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spannable.setSpan(TextAppearanceSpan(context, numberStyle), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = it.range.last + 1
    }
    if (start < text.length) {
        spannable.setSpan(TextAppearanceSpan(context, textStyle), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
}

@JvmName("contextTwoFontFormatted")
fun Context.twoFontFormatted(text: String, @StyleRes numberStyle: Int, @StyleRes textStyle: Int): Spanned =
    twoFontFormatted(this, text, numberStyle, textStyle)

// "60 km/h" or "37 mph"
fun speedFormatted(measure: Int, speed: Int, @StyleRes numberStyle: Int, @StyleRes textStyle: Int, context: Context): Spanned =
    twoFontFormatted(
        context,
        "${speed.toStringWithLocale()} ${context.getString(if (isMetric(measure)) R.string.km_h else R.string.mph)}",
        numberStyle, textStyle
    )

// "2 d 5 h", "5 h 12 min" or "12 min"
fun durationTimeFormatter(context: Context, durationMs: Long, @StyleRes numberStyle: Int, @StyleRes textStyle: Int): Spanned {
    // Each unit comes from the clamped total, so a negative duration shows "0 min". For 90,060,000
    // ms this gives 1 day, 1 hour and 1 minute, shown as "1 d 1 h".
    val minutes = (durationMs.coerceAtLeast(0) / 60000) % 60
    val hours = (durationMs.coerceAtLeast(0) / 3600000) % 24
    val days = durationMs.coerceAtLeast(0) / 86400000
    val d = context.getString(R.string.d)
    val h = context.getString(R.string.h)
    val min = context.getString(R.string.min)
    val text = when {
        days > 0 -> "$days $d $hours $h"
        hours > 0 -> "$hours $h $minutes $min"
        else -> "$minutes $min"
    }
    return twoFontFormatted(context, text, numberStyle, textStyle)
}

// a height or a length: "120 m" or "394 ft"
fun distanceFormat(measure: Int, value: Int, context: Context): String =
    "${value.toStringWithLocale()} ${context.getString(if (isMetric(measure)) R.string.m else R.string.ft)}"

/**
 * Rounds to the nearest whole unit: 100 km gives 62 miles (62.14), and 62 miles gives back 100 km
 * (99.78).
 */
fun convertKmToMiles(km: Long): Long = (km / KM_IN_MILE).roundToLong()

fun convertMilesToKm(miles: Long): Long = (miles * KM_IN_MILE).roundToLong()
