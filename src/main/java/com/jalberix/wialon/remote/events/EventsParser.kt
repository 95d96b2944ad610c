/*
 * Maps each UnitEvent to a UnitEventModel one to one, keeping order. A null id stays null, and any
 * other id is converted to Long.
 */
package com.jalberix.wialon.remote.events

import com.jalberix.wialon.data.model.UnitEventModel
import com.jalberix.wialon.remote.model.UnitEvent

object EventsParser {

    fun parse(response: List<UnitEvent>): List<UnitEventModel> {
        return response.map {
            UnitEventModel(
                id = it.id?.toLong(),
                value = it.value,
            )
        }
    }
}
