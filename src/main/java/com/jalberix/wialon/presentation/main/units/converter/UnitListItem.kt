/*
 * Display model for one units-list row: every text field is an already formatted String, and three
 * ColorStateList values tint the ignition icon, its background and the last-message background.
 */
package com.jalberix.wialon.presentation.main.units.converter

import android.content.res.ColorStateList

class UnitListItem(
    val id: Long,
    val name: String,
    val hasData: Boolean,
    val lastMessageTime: String,
    val startTime: String,
    val duration: String,
    val speed: String,
    val address: String,
    val distance: String,
    val ignitionIconColor: ColorStateList,
    val ignitionBackgoundColor: ColorStateList,
    val lastMessateBackgoundColor: ColorStateList
)
