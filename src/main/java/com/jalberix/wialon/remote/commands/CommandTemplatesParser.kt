/*
 * Turns each CommandTemplate into a CommandTemplateData of the same type and appends its props,
 * converted by Field.toData, to the data object's fields in the same order.
 */
package com.jalberix.wialon.remote.commands

import com.jalberix.wialon.data.repository.command.CommandTemplateData
import com.jalberix.wialon.remote.mapper.toData

object CommandTemplatesParser {
    fun parse(response: List<CommandTemplate>): List<CommandTemplateData> {
        return response.map {
            val template = CommandTemplateData(it.type)
            template.fields.addAll(it.props.map(Field::toData))
            return@map template
        }
    }
}
