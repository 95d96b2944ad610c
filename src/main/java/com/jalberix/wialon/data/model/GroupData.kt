/*
 * Immutable group record pairing a name and optional icon with member unit ids.
 */
package com.jalberix.wialon.data.model

data class GroupData(
        val id: Long,
        val name: String,
        val iconUrl: String?,
        val unitIds: List<Long>
)
