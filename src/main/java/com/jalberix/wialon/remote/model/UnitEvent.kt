/*
 * Gson-mapped event record for a unit. Every field is nullable and defaults to null, so absent
 * keys stay null; name, id and value map by property name.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

data class UnitEvent(
        @SerializedName("from")
        val from: Point? = null,
        @SerializedName("to")
        val to: Point? = null,
        @SerializedName("state")
        val state: Int? = null,
        val name: String? = null,
        val id: String? = null,
        val value: String? = null,
        @SerializedName("type")
        val type: Int? = null)
