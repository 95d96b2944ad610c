/*
 * Describes a user as an ItemData. Its id, name, property, access level, measure system and mobile
 * app list live in the map returned by getFields(), while resourceId and the service flags are
 * plain fields. Typed getters cast the stored entry, so each value must be written with the
 * matching type. The full constructor fills every mapped field; the short one stores only the id
 * and one chosen field.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.UserPropertyData

class UserData : ItemData {

    /**
     * Names the six fields kept in the field map; resourceId and the service flags are not among
     * them.
     */
    override val availableFields =
            setOf(ItemData.Field.ID, ItemData.Field.NAME, ItemData.Field.MEASURE_SYSTEM,
                    ItemData.Field.PROPERTY, ItemData.Field.USER_ACCESS_LEVEL,
                    ItemData.Field.MOBILE_APP)

    /**
     * Every mapped getter except mobileApps uses !! and a cast, so it throws if its entry is null
     * or holds another type; an object from the short constructor answers only id and the chosen
     * field.
     */
    var id: Long
        get() = getFields()[ItemData.Field.ID]!! as Long
        private set(value) {
            getFields()[ItemData.Field.ID] = value
        }

    /**
     * Lives outside the field map, so it stays 0 unless the full constructor or a direct
     * assignment sets it.
     */
    var resourceId: Long = 0

    var name: String
        get() = getFields()[ItemData.Field.NAME]!! as String
        private set(value) {
            getFields()[ItemData.Field.NAME] = value
        }

    var property: UserPropertyData
        get() = getFields()[ItemData.Field.PROPERTY]!! as UserPropertyData
        private set(value) {
            getFields()[ItemData.Field.PROPERTY] = value
        }

    var userAccessLevel: Long
        get() = getFields()[ItemData.Field.USER_ACCESS_LEVEL]!! as Long
        private set(value) {
            getFields()[ItemData.Field.USER_ACCESS_LEVEL] = value
        }

    var measureUser: Int
        get() = getFields()[ItemData.Field.MEASURE_SYSTEM]!! as Int
        private set(value) {
            getFields()[ItemData.Field.MEASURE_SYSTEM] = value
        }

    /**
     * Read without !!, so a null entry gives null instead of throwing.
     */
    var mobileApps: List<MobileAppData>?
        get() = getFields()[ItemData.Field.MOBILE_APP] as List<MobileAppData>?
        private set(value) {
            getFields()[ItemData.Field.MOBILE_APP] = value
        }

    constructor(
            id: Long,
            resourceId: Long,
            name: String,
            measureUser: Int,
            property: UserPropertyData? = null,
            isGoogleServicesAvailable: Boolean = false,
            isYandexServicesAvailable: Boolean = false,
            isOwnGoogleServicesAvailable: Boolean = false,
            isMessagesAvailable: Boolean = false,
            isLocatorAvailable: Boolean = false,
            isDashboardAvailable: Boolean = false,
            isReportsAvailable: Boolean = false,
            isGeoFencesAvailable: Boolean = false,
            isNotificationsAvailable: Boolean = false,
            isPushAvailable: Boolean = false,
            isSensorsAvailable: Boolean = false,
            userAccessLevel: Long = 1,
            mobileApps: List<MobileAppData>? = null
    ) {
        this.id = id
        this.resourceId = resourceId
        this.name = name
        // A null property is replaced with UserPropertyData(null, true), so the property getter
        // finds an entry after this constructor.
        this.property = property ?: UserPropertyData(null, true)
        this.measureUser = measureUser
        this.isGoogleServicesAvailable = isGoogleServicesAvailable
        this.isYandexServicesAvailable = isYandexServicesAvailable
        this.isOwnGoogleServicesAvailable = isOwnGoogleServicesAvailable
        this.isMessagesAvailable = isMessagesAvailable
        this.isLocatorAvailable = isLocatorAvailable
        this.isDashboardAvailable = isDashboardAvailable
        this.isReportsAvailable = isReportsAvailable
        this.isGeoFencesAvailable = isGeoFencesAvailable
        this.isNotificationsAvailable = isNotificationsAvailable
        this.isPushAvailable = isPushAvailable
        this.isSensorsAvailable = isSensorsAvailable
        this.userAccessLevel = userAccessLevel
        this.mobileApps = mobileApps
    }

    /**
     * Builds a partial user from the id and one field; value is typed Any, so a later typed getter
     * for that field fails if the type does not match.
     */
    constructor(
            id: Long,
            field: ItemData.Field,
            value: Any
    ) {
        this.id = id
        put(field, value)
        getFields()[field] = value
    }

    /**
     * These initializers run before either constructor body, so the full constructor overrides the
     * false defaults and the short constructor leaves every flag false.
     */
    var isGoogleServicesAvailable: Boolean = false
    var isYandexServicesAvailable: Boolean = false
    var isOwnGoogleServicesAvailable: Boolean = false
    var isMessagesAvailable: Boolean = false
    var isLocatorAvailable: Boolean = false
    var isDashboardAvailable: Boolean = false
    var isReportsAvailable: Boolean = false
    var isGeoFencesAvailable: Boolean = false
    var isNotificationsAvailable: Boolean = false
    var isPushAvailable: Boolean = false
    var isSensorsAvailable: Boolean = false
}
