/*
 * Describes a command type and the input fields its parameters need.
 */
package com.jalberix.wialon.data.repository.command

class CommandTemplateData(
    val type: String,
    val fields: MutableList<FieldData> = mutableListOf()
)
