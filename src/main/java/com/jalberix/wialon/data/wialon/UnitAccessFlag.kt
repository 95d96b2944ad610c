package com.jalberix.wialon.data.wialon

/**
 * Access rights of the user to a unit.
 */
enum class UnitAccessFlag(val value: Long) {
    EXECUTE_COMMANDS(0x1000000L)
}
