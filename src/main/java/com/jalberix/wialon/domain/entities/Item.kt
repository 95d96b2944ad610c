/*
 * Describes a unit or group; when unitsIds is omitted, each instance gets its own new empty list.
 */
package com.jalberix.wialon.domain.entities

class Item(val id: Long, val name: String, val iconUrl: String?, val isGroup: Boolean, val unitsIds: List<Long> = ArrayList())
