/*
 * Bit masks for resource items: the low bits match DataFlag's shared ones, while from 0x100 up the
 * same values carry resource meanings that differ from UnitDataFlag's.
 */
package com.jalberix.wialon.remote.api.item.dataflags

enum class ResourcesFlag(val value: Long) {
    BASE(0x00000001),
    CUSTOM_PROPERTIES(0x00000002),
    BILLING_PROPERTIES(0x00000004),
    CUSTOM_FIELDS(0x00000008),          // custom fields
    MESSAGES(0x00000020),               // messages
    GUID(0x00000040),
    ADMIN_FIELDS(0x00000080),
    DRIVERS(0x00000100),
    JOBS(0x00000200),
    NOTIFICATIONS(0x00000400),
    POIS(0x00000800),
    GEOFENCES(0x00001000),
    REPORT_TEMPLATES(0x00002000)
}
