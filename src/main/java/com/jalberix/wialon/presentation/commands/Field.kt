/*
 * Holds one command form field's descriptor values together with the FieldView bound to it, which
 * Form uses for validation and value collection.
 */
package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.presentation.commands.builder.views.FieldView

class Field(
    val label: String?,
    val type: String?,
    val title: String?,
    val defaultValue: String?,
    val validate: String?,
    val min: Double?,
    val max: Double?,
    val maxLength: Int?,
    val required: Boolean,
    val value: String?
) {
    var view: FieldView? = null
}
