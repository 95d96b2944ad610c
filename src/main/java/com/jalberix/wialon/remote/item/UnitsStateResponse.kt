/*
 * Holds the state of each unit, keyed by unit id.
 */
package com.jalberix.wialon.remote.item

import com.jalberix.wialon.remote.model.UnitState

class UnitsStateResponse(val unitsStates: Map<Long, UnitState>)
