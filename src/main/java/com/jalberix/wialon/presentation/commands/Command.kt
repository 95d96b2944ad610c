/*
 * Presentation model of a command: its name, type, connection type, access value, parameter string
 * and an optional icon URL that can be changed later.
 */
package com.jalberix.wialon.presentation.commands

data class Command(val name: String,
                   val commandType: String,
                   val connectionType: String,
                   val access: Long,
                   val params: String,
                   var iconUrl: String? = null)
