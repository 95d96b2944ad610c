/*
 * Single-bit Long masks, each a distinct power of two, so several can be OR-ed into one request
 * flags value.
 */
package com.jalberix.wialon.remote.api.item.dataflags

enum class DataFlag(val value: Long) {
    BASE(0x00000001),
    CUSTOM_PROPERTIES(0x00000002),
    BILLING_PROPERTIES(0x00000004),
    CUSTOM_FIELDS(0x00000008),          // custom fields
    IMAGE(0x00000010),
    MESSAGES(0x00000020),               // messages
    GUID(0x00000040),
    ADMIN_FIELDS(0x00000080),
}
