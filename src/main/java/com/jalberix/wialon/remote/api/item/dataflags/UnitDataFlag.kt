/*
 * Unit-only single-bit masks from 0x100 up, OR-ed with DataFlag's shared bits; they are not in
 * ascending order, as CONNECTION_STATUS sits between COUNTERS and ROUTE_CONTROL.
 */
package com.jalberix.wialon.remote.api.item.dataflags

enum class UnitDataFlag(val value: Long) {
    RESTRICTED(0x00000100),
    COMMANDS(0x00000200),
    LAST_MESSAGE(0x00000400),
    DRIVER_CODE(0x00000800),
    SENSORS(0x00001000),
    COUNTERS(0x00002000),
    CONNECTION_STATUS(0x00200000),  // connectionStatus
    ROUTE_CONTROL(0x00004000),
    MAINTENANCE(0x00008000),
    LOG(0x00010000),                // log
    REPORT_SETTINGS(0x00020000),
    OTHER(0x00040000),
    COMMAND_ALIASES(0x00080000),
    MESSAGE_PARAMS(0x00100000),     // Message parameters
    POSITION(0x00400000)
}
