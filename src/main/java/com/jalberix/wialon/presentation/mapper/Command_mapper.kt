/*
 * Copies a domain command field into the presentation field, passing every property positionally.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.presentation.commands.Field

fun com.jalberix.wialon.domain.interactor.commands.Field.toPresentation() = Field(
    label, type, title, defaultValue, validate, min, max, maxLength, required, value
)
