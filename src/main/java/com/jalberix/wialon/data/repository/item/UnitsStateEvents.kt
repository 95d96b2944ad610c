/*
 * Wraps a list of unit states delivered together as one event.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.model.item.UnitState

class UnitsStateEvents(val unitsState: List<UnitState>)
