/*
 * Maps remote point and command-field models to data-layer models, copying fields one to one.
 */
package com.jalberix.wialon.remote.mapper

import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.repository.command.FieldData
import com.jalberix.wialon.remote.commands.Field

/**
 * time is multiplied by 1000, so 12 becomes 12000 ms. The coordinates are widened to Double.
 */
internal fun com.jalberix.wialon.remote.model.Point.toData() = Point(
    timeMs = time * 1000L,
    y = y.toDouble(),
    x = x.toDouble()
)

internal fun Field.toData() = FieldData(
    label = label,
    type = type,
    title = title,
    defaultValue = defaultValue,
    validate = validate,
    min = min,
    max = max,
    maxLength = maxLength,
    required = required,
    value = value
)
