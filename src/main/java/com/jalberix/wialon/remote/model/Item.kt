/*
 * Mutable holder for one item's properties, all nullable and null until assigned. There are no
 * SerializedName annotations, so every field is filled by name or by direct assignment.
 */
package com.jalberix.wialon.remote.model

import com.jalberix.wialon.data.model.ParameterData
import com.jalberix.wialon.remote.commands.Command

/**
 * Suppress("unused") silences warnings for members that are never read.
 */
@Suppress("unused")
class Item {
    var id: Long? = null
    var uid: String? = null
    var name: String? = null
    var cls: Int? = null
    var hardware: Long? = null
    var firstPhoneNumber: String? = null
    var secondPhoneNumber: String? = null
    var iconUrl: String? = null
    var changeIconCounter: Int? = null
    var resourceId: Long? = null
    var userAccessLevel: Long? = null
    var measureSystem: Int? = null
    var position: Position? = null
    var property: Property? = null
    /**
     * Sensor maps keyed by Long id. A missing map stays null, not empty.
     */
    var sensors: Map<Long, Sensor>? = null
    /**
     * Keyed by Long id, each value is a pair of two strings. adminFields has the same shape.
     */
    var customFields: Map<Long, Pair<String, String>>? = null
    var adminFields: Map<Long, Pair<String, String>>? = null
    var parameters: List<ParameterData>? = null
    var unitIds: List<Long>? = null
    var mileageCounter: Long? = null
    var engineHoursCounter: Long? = null
    var gprsCounter: Long? = null
    var commands: List<Command>? = null
    var mobileAppsModels: Map<Long, MobileAppModel>? = null
    var netConn: Int? = null
    var lastMessage: MessageModel? = null
}
