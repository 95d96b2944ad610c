/*
 * Describes one input field of a command template: its label, type, default value and validation
 * limits.
 */
package com.jalberix.wialon.data.repository.command

class FieldData(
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
)
