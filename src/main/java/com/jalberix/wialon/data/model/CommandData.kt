/*
 * Value describing a command, where the id and connectionType may be null.
 */
package com.jalberix.wialon.data.model

data class CommandData(val id: Long?, val name: String, val commandType: String,
                       val params: String, val accessLevel: Long, val connectionType: String?)
{
    /**
     * Builds a command with a null id and passes every other argument through unchanged.
     */
    constructor(name: String,
                commandType: String,
                params: String,
                accessLevel: Long,
                connectionType: String?) :
            this(null, name, commandType, params, accessLevel, connectionType)
}
