package com.jalberix.wialon.remote.mapper

import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.repository.command.FieldData
import com.jalberix.wialon.remote.commands.Field

internal fun com.jalberix.wialon.remote.model.Point.toData() = Point(
    time = time * 1000L,
    latitude = y.toDouble(),
    longitude = x.toDouble()
)

internal fun Field.toData() = FieldData(
    name = label,
    type = type,
    title = title,
    defaultValue = defaultValue,
    regexp = validate,
    minVal = min,
    maxVal = max,
    maxLength = maxLength,
    mandatory = required,
    value = value
)
