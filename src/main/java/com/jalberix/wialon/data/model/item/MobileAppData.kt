/*
 * Twelve nullable vars, each defaulting to null so any subset can be set; not a data class, so
 * instances compare by reference.
 */
package com.jalberix.wialon.data.model.item

class MobileAppData(
    var id: Long? = null,
    var name: String? = null,
    var registrationId: String? = null,
    var e: Int? = null,
    var userId: Long? = null,
    var userName: String? = null,
    var sl: Int? = null,
    var soundName: String? = null,
    var appId: String? = null,
    var device: String? = null,
    var pushType: String? = null,
    var urlHash: Int? = null
)
