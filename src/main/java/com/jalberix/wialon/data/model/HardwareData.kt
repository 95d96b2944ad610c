/*
 * Wraps only a numeric id, with no other hardware fields.
 */
package com.jalberix.wialon.data.model

class HardwareData(
        val id: Long
)
