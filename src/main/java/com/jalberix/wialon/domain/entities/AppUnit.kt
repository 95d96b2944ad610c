/*
 * Holds one unit's data as mostly fixed values plus later-filled extras, exposed to shared code
 * through the overridden NamedItem name.
 */
package com.jalberix.wialon.domain.entities

import com.jalberix.wialon.domain.core.NamedItem

import kotlin.Pair

/**
 * Every constructor property, including the var ones, feeds the generated equals, hashCode and
 * copy. Changing drivers, address or lastUpdate on an instance already stored in a hash set or map
 * therefore changes its hash. The var fields default to null or false, so a unit can be built from
 * the core values first and enriched afterwards.
 */
data class AppUnit(val id: Long,
                   val uid: String?,
                   override val name: String,
                   val hardware: Long?,
                   val firstPhoneNumber: String?,
                   val secondPhoneNumber: String?,
                   val iconUrl: String?,
                   val changeIconCounter: Int?,
                   val userAccessLevel: Long?,
                   val measureSystem: Int?,
                   val userMeasureSystem: Int?,
                   val position: Position?,
                   val mileageCounter: Long?,
                   val engineHoursCounter: Long?,
                   val gprsCounter: Long?,
                   val sensor: List<com.jalberix.wialon.domain.entities.Sensor>?,
                   var drivers: List<Pair<String, String>>? = null,
                   var trailer: List<Pair<String, String>>? = null,
                   var parameters: List<com.jalberix.wialon.domain.entities.Parameter>? = null,
                   var customFields: Map<Long, Pair<String, String>>? = null,
                   var adminFields: Map<Long, Pair<String, String>>? = null,
                   val isIconRotate: Int? = null,
                   var address: List<com.jalberix.wialon.domain.entities.Address>? = null,
                   var showDirection: Boolean = false,
                   var hasCommands: Boolean = false,
                   var hasReportTemplates : Boolean = false,
                   val serverTime : com.jalberix.wialon.domain.entities.ServerTime? = null,
                   val connectionStatus : Int?= null,
                   var lastUpdate: Long? = null):
    NamedItem()
