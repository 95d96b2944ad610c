/*
 * Holds one unit command's name, type, raw parameter string and optional template.
 */
package com.jalberix.wialon.data.repository.command

data class CommandData(
    val name: String,
    val commandType: String,
    val params: String,
    var templateData: CommandTemplateData?
)
