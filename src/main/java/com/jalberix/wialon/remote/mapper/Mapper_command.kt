package com.jalberix.wialon.remote.mapper

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.remote.commands.Command

internal fun Command.toData() = CommandData(
    name = name,
    type = commandType,
    params = params,
    accessLevel = accessLevel,
    linkType = linkType
)
