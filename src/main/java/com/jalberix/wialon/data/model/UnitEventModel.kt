/*
 * Carries a unit event's id, name and value variants, all defaulting to null.
 */
package com.jalberix.wialon.data.model

class UnitEventModel(
        var id: Long? = null,
        var name: String? = null,
        var value: String? = null,
        var formattedValue: String? = null,
        var customValue: String? = null
)
