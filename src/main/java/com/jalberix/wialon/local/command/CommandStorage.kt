/*
 * Local command source backed by Room: it reads one unit's stored rows through CommandDao and maps
 * them to CommandData.
 */
package com.jalberix.wialon.local.command

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.repository.command.CommandLocal
import com.jalberix.wialon.local.item.toCommandDataList
import com.jalberix.wialon.local.preferences.SessionPreferences

class CommandStorage(private val prefs: SessionPreferences, private val commandDao: CommandDao) :
    CommandLocal {

    override fun getCommands(unitId: Long): List<CommandData> {
        return commandDao.getCommands(unitId).toCommandDataList()
    }
}
