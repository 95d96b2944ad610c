/*
 * Maps a remote Command to CommandData by copying its fields, with linkType stored as
 * connectionType.
 */
package com.jalberix.wialon.remote.mapper

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.remote.commands.Command

internal fun Command.toData() = CommandData(
    name = name,
    commandType = commandType,
    params = params,
    accessLevel = accessLevel,
    connectionType = linkType
)
