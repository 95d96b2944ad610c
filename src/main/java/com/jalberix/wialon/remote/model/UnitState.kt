/*
 * Mutable holder for an optional ignition flag and trip; both start null.
 */
package com.jalberix.wialon.remote.model

class UnitState {
    var ignition: Boolean? = null
    var trip: Trip? = null
}
