/*
 * Lists a command template's input fields; commands match it by type.
 */
package com.jalberix.wialon.domain.interactor.commands

data class CommandTemplate(
    val type: String
) {
    val fields = mutableListOf<Field>()
}
