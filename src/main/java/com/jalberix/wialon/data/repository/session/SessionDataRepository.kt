/*
 * Bridges the app's session storage, per-server app settings and remote session calls behind the
 * session repository interface. `login` fetches a session remotely, rewrites the global
 * `UrlSource` endpoints and `Features` flags from it, then hands it to `sessionLocal`. `logout`
 * clears the local caches before the remote token and session calls. Menu layout and expiration
 * bookkeeping are stored under the current `UrlSource.mainApiUrl`, so they depend on `login`
 * having set that URL first. Changes to units, the menu and geofence visibility each end with an
 * event on `eventObservable`.
 */
package com.jalberix.wialon.data.repository.session

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.model.NavigationMenuItemData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.toDomain
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.gis.GisLocal
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.reports.ReportsLocal
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class SessionDataRepository @Inject constructor(
    private val sessionLocal: SessionLocal,
    private val sessionRemote: SessionRemote,
    private val itemRemote: ItemRemote,
    private val itemLocal: ItemLocal,
    private val appSettingsLocal: AppSettingsLocal,
    private val gisLocal: GisLocal,
    private val geoFenceLocal: GeoFenceLocal,
    private val reportsLocal: ReportsLocal,
    private val eventObservable: EventObservable,
    private val geoFenceRemote: GeoFenceRemote
) : BaseRepository(), SessionRepository {
    override fun getResourceId(): Long = sessionLocal.resourceId

    override fun getGPRSDuration(): Long? = sessionLocal.getGPRSDuration()

    override fun getSid(): String = withTry { sessionLocal.sid }

    override fun getUserId(): Long = sessionLocal.userId

    /**
     * Returns true as soon as one stored mobile app entry matches all three of app id, device and
     * name; a null list or no full match gives false.
     */
    override fun isSameMobileAppProperties(
        currentAppName: String,
        currentAppId: String,
        currentDevice: String
    ): Boolean {
        val mobileAppProperties = sessionLocal.mobileAppProperties
        if (mobileAppProperties != null) {
            for (mobileApp in mobileAppProperties) {
                if (mobileApp.appId == currentAppId &&
                    mobileApp.device == currentDevice &&
                    mobileApp.name == currentAppName
                )
                    return true
            }
        }
        return false
    }

    /**
     * Compares every stored `registrationId` with the current FCM token, which is re-read on each
     * pass; a null list or no match gives false.
     */
    override fun isSameFcmTokens(): Boolean {
        val mobileAppProperties = sessionLocal.mobileAppProperties
        if (mobileAppProperties != null) {
            for (mobileApp in mobileAppProperties) {
                if (mobileApp.registrationId == appSettingsLocal.getFcmToken())
                    return true
            }
        }
        return false
    }

    override fun isUnitsMonitoringMode() = appSettingsLocal.isUnitsMonitoringMode()

    override fun setIsUnitsMonitoringMode(isUnits: Boolean) {
        appSettingsLocal.setIsUnitsMonitoringMode(isUnits)
    }

    override fun getUnitInfoTab() = appSettingsLocal.getUnitInfoTab()

    override fun setUnitInfoTab(tab: Pair<Int, Int>) = appSettingsLocal.setUnitInfoTab(tab)

    override fun setMonitoringMode(isHosting: Boolean) {
        withTry { sessionLocal.setMonitoringMode(isHosting) }
    }

    override fun isHostingMonitoringMode(): Boolean = withTry { sessionLocal.isHostingMonitoringMode }

    /**
     * True only when the updated id list exists and has at least one element; a null list counts
     * as no new units.
     */
    override fun isNewUnitsAvailable(): Boolean =
        sessionLocal.updatedMonitoringUnitIds?.isEmpty()?.not() ?: false

    override fun clearNewUnits() {
        itemRemote.clearNewUnits(sessionLocal.userId, sessionLocal.sid)
    }

    /**
     * The non-hosting, units-tab ids and the updated ids are merged into a set so that shared ids
     * appear once. For example, current {1, 2} and updated {2, 3} give {1, 2, 3}. The remote call
     * still receives the two lists separately, not the merged set.
     */
    override fun addNewUnits() {
        val set = sessionLocal.getMonitoringUnitIds(false, true).toMutableSet()
        set.addAll(sessionLocal.updatedMonitoringUnitIds ?: listOf())
        val updatedUnitsMap = itemRemote.addNewUnits(
            sessionLocal.userId,
            sessionLocal.updatedMonitoringUnitIds,
            sessionLocal.getMonitoringUnitIds(false, true),
            sessionLocal.sid
        )
        // The merged ids are saved as non-hosting ids. The current list was already read for the
        // remote call above, so this write does not change what the server received.
        updateMonitoringIds(set.toList(), false)
        var units: List<UnitData> = ArrayList()
        // If the remote result has no `AVL_UNIT` entry, `units` stays empty and the local session
        // units are updated with an empty list.
        if (updatedUnitsMap.containsKey(ItemType.AVL_UNIT)) {
            units = updatedUnitsMap[ItemType.AVL_UNIT] as List<UnitData>
        }
        itemLocal.updateSessionUnits(
            units,
            emptyList()
        )
        eventObservable.notify(Event.UNIT_UPDATE)
    }

    /**
     * The stored list for this user and server is the base. Only items already stored take
     * `isVisible` and `position` from the incoming list. Incoming ids that are not stored are
     * ignored.
     */
    override fun setNavigationMenuItems(items: List<NavigationMenuItem>) {
        val hiddenItems = appSettingsLocal.getNavigationMenuItems(
            sessionLocal.userId,
            UrlSource.mainApiUrl
        )
        for (item in hiddenItems) {
            val newItem = items.find { it.id == item.id }
            if (newItem != null) {
                item.isVisible = newItem.isVisible
                item.position = newItem.position
            }
        }
        appSettingsLocal.setNavigationMenuItems(
            sessionLocal.userId,
            UrlSource.mainApiUrl,
            hiddenItems
        )
        eventObservable.notify(Event.MENU_UPDATED)
    }

    override fun getNavigationMenuItems(): List<NavigationMenuItem> {
        val hiddenItems = appSettingsLocal.getNavigationMenuItems(
            sessionLocal.userId,
            UrlSource.mainApiUrl
        )


        // Defaults come from a JSON array in build config: one object per menu item, whose first
        // key names the item and whose value holds "hidden" and "available" booleans. The array
        // index becomes the position.
        val allItems = mutableListOf<NavigationMenuItemData>()
        // Any parse failure is swallowed. `allItems` then keeps only the entries added before the
        // failure, and the extra item with id 6 is appended only when the loop finishes.
        try {
            val parser = JsonParser()
            val allJson =
                parser.parse(BuildConfigProperties.NAVIGATION_MENU_SETTINGS_STRING).asJsonArray
            for ((position, jsonObject) in allJson.withIndex()) {
                // Known keys map to fixed ids and unknown keys map to -1. For example,
                // {"map":{"hidden":false,"available":true}} at index 1 yields id 1, position 1,
                // visible true, available true.
                val navigationItemId = when (jsonObject.asJsonObject.keySet().first()) {
                    "monitoring" -> 0
                    "map" -> 1
                    "reports" -> 2
                    "notifications" -> 3
                    "geofences" -> 4
                    "dashboard" -> 5
                    "custom" -> 7
                    else -> -1
                }

                // Visibility is the negation of "hidden", so "hidden": true gives an item that is
                // not visible.
                val isVisible =
                    !jsonObject.asJsonObject.get(jsonObject.asJsonObject.keySet().first().toString())
                        .asJsonObject
                        .get("hidden").asBoolean
                val isAvailable =
                    jsonObject.asJsonObject.get(jsonObject.asJsonObject.keySet().first().toString())
                        .asJsonObject
                        .get("available").asBoolean
                allItems.add(
                    NavigationMenuItemData(
                        navigationItemId,
                        position,
                        isVisible,
                        isAvailable = isAvailable
                    )
                )
            }
            // Appends an item with id 6, position 7, visible true, which does not come from the
            // JSON.
            allItems.add(
                NavigationMenuItemData(
                    6,
                    7,
                    true,
                    false,
                    true
                )
            )
        } catch (e: Exception) {}
        // On the first call for this user and server nothing is stored yet, so the parsed defaults
        // are persisted and returned as they are.
        if (hiddenItems.isEmpty()) {
            appSettingsLocal.setNavigationMenuItems(
                sessionLocal.userId,
                UrlSource.mainApiUrl,
                allItems
            )
            return allItems.toDomain()
        } else {
            // With a stored list, the user's visibility and order are kept and only `isAvailable`
            // is synced from the defaults. For example, stored "map" available=true and default
            // available=false sets the stored item to false. Default ids absent from the stored
            // list are not added.
            val updatedItems = mutableListOf<NavigationMenuItemData>()
            for (item in hiddenItems) {
                val updatedItem = allItems.find {
                    it.id == item.id && it.isAvailable != item.isAvailable
                }

                if (updatedItem != null) {
                    item.isAvailable = updatedItem.isAvailable
                    updatedItems.add(updatedItem)
                }
            }
            // The list is written back only when at least one availability value changed.
            if (updatedItems.isNotEmpty()) {
                appSettingsLocal.setNavigationMenuItems(
                    sessionLocal.userId,
                    UrlSource.mainApiUrl,
                    hiddenItems
                )
            }

            return hiddenItems.toDomain()
        }
    }

    override fun getMeasureSystem(): Int = withTry { sessionLocal.measureUser }

    override fun getUserMoveDuration() = sessionLocal.userMoveDuration
    override fun getMonitoringGroupsIds(isHosting: Boolean): List<Long> =
        withTry { sessionLocal.getMonitoringGroupsIds(isHosting) }

    override fun getMonitoringUnitIds(isHosting: Boolean, isUnitsTab: Boolean): List<Long> =
        withTry { sessionLocal.getMonitoringUnitIds(isHosting, isUnitsTab) }

    override fun updateMonitoringIds(units: List<Long>, isHosting: Boolean) {
        withTry { sessionLocal.updateMonitoringIds(units, isHosting) }
    }

    override fun updateMonitoringIds(groups: Map<Long, List<Long>>, isHosting: Boolean) {
        withTry { sessionLocal.updateMonitoringIds(groups, isHosting) }
    }

    override fun getToken(): String = withTry { sessionLocal.token }

    override fun setToken(token: String) {
        withTry { sessionLocal.token = token }
    }

    override fun getCurrentResourceMeasureSystem(): Int = sessionLocal.currentResourceMeasure
    override fun getResourceMeasureSystem(resourceId: Long): Int =
        sessionLocal.getResourceMeasure(resourceId)

    override fun setServerTime(serverTime: Long) {
        withTry { sessionLocal.setServerTime(serverTime) }
    }

    /**
     * Converts the stored time and zone pair into the domain `ServerTime`.
     */
    override fun getServerTimeWithZone(): ServerTime =
        withTry {
            sessionLocal.getServerTimeWithZone().run {
                ServerTime(time, timeZone)
            }
        }

    /**
     * Order matters here: the globals and `Features` flags are set before
     * `sessionLocal.initSession`, and the ringtone check runs after it.
     */
    override fun login(token: String) {
        withTry {
            val session = sessionRemote.loginToken(appSettingsLocal.getAppId(), token)
            // On a first login where the user has hosting unit ids but no mobile ones, the hosting
            // ids are copied into the mobile property on the server.
            if (session.user.property.mobileMonitoringUnitIds == null && session.user.property.hostingMonitoringUnitIds != null) {
                itemRemote.updateMobileMonitoringPropertyOnFirstLogin(
                    session.user.id,
                    session.user.property.hostingMonitoringUnitIds!!,
                    session.sessionId
                )
            }
            // Each server-provided URL replaces the current global only when it is non-empty;
            // otherwise the existing value stays.
            if (!session.baseUrl.isNullOrEmpty()) {
                UrlSource.mainApiUrl = session.baseUrl!!
            }
            UrlSource.ajaxVersion = session.ajaxVersion
            UrlSource.localVersion = session.localVersion
            // The geocode URL is taken from the session only when GIS is not internal, with
            // "/gis_geocode" appended to the returned base.
            if (!UrlSource.isInternalGis && !session.gisGeocode.isNullOrEmpty()) {
                UrlSource.gGeocodeUrl = session.gisGeocode + "/gis_geocode"
            }
            if (!session.gisRender.isNullOrEmpty()) {
                UrlSource.gisRenderUrl = session.gisRender!!
            }
            Features.isShowDashboardRemote = session.user.isDashboardAvailable
            Features.isGoogleServicesAvailableRemote = session.user.isGoogleServicesAvailable
            Features.isOwnGoogleServicesAvailableRemote = session.user.isOwnGoogleServicesAvailable
            Features.isShowYandexMapRemote = session.user.isYandexServicesAvailable
            Features.isShowReportsRemote = session.user.isReportsAvailable
            Features.isShowGeoFencesEditorRemote = session.user.isGeoFencesAvailable
            Features.isShowNotificationsRemote = session.user.isNotificationsAvailable
            Features.isPushAvailableRemote = session.user.isPushAvailable
            Features.isSensorsAvailableRemote = session.user.isSensorsAvailable
            Features.isLocatorAvailableRemote = session.user.isLocatorAvailable
            sessionLocal.initSession(session)
            // A server ringtone id is applied only when it is non-null and non-zero and no local
            // ringtone property exists yet, so an existing local choice is kept.
            if (session.user.property.ringtoneId != null && session.user.property.ringtoneId != 0)
                if (appSettingsLocal.isRingtoneIdPropertyNotExist())
                    appSettingsLocal.setRingtoneId(session.user.property.ringtoneId!!)
        }
    }

    override fun checkSession(sid: String) {
        withTry { sessionRemote.checkSession(sid) }
    }

    override fun logout(sid: String, isNeedToRemoveToken: Boolean) {
        // The token is read before any local state is cleared, so `deleteToken` receives the value
        // held before `sessionLocal.logout` runs.
        withTry {
            val token = sessionLocal.token
            itemLocal.clear()
            sessionLocal.logout()
            reportsLocal.clear()
            gisLocal.cleanAddressesCache()
            geoFenceLocal.clearCache()
            if (isNeedToRemoveToken) {
                sessionRemote.deleteToken(token, sid)
            }
            // The remote logout is skipped when the sid is empty; the local caches are cleared
            // either way.
            if (sid.isNotEmpty()) {
                sessionRemote.logout(sid)
            }
        }
    }

    /**
     * Combines user fields from the session with device-level settings from `appSettingsLocal` and
     * the current main API URL.
     */
    override fun getUser() = withTry {
        AppUser(
            sessionLocal.userName,
            sessionLocal.userEmail,
            Settings(
                sessionLocal.userId,
                sessionLocal.sid,
                sessionLocal.mapLayer,
                sessionLocal.mapType,
                sessionLocal.isGroupUnits,
                appSettingsLocal.isClusteringAlreadyChangedAutomatically(),
                sessionLocal.isUseUnitIcon,
                sessionLocal.isUseUnitName,
                sessionLocal.isUseGeoFencesInsteadAddress,
                sessionLocal.isUseGeoFences,
                appSettingsLocal.getShowZoomButton(),
                sessionLocal.isUseGoogleTraffic,
                sessionLocal.isExpirationAlertFull,
                appSettingsLocal.getRingtoneId(),
                appSettingsLocal.getBlockScreenMode(),
                UrlSource.mainApiUrl
            ),
            sessionLocal.userId
        )
    }

    /**
     * The remote call returns a link code. The result is `UrlSource.locatorUrl` plus
     * "/locator/index.html?t=" plus that code.
     */
    override fun createLocatorUrl(time: Long, unitsIds: LongArray) = withTry {
        val linkCode = sessionRemote.createLocatorUrl(time, unitsIds, sessionLocal.sid)
        UrlSource.locatorUrl + "/locator/index.html?t=${linkCode}"
    }

    override fun getDateOfLocalExpiration() = sessionLocal.dateOfExpiration

    override fun getDateOfExpirationAlert() = sessionLocal.dateOfExpirationAlert

    /**
     * These expiration flags and dates are keyed by `UrlSource.mainApiUrl`, so each server keeps
     * its own values.
     */
    override fun isAlreadyLoggingExpiration(): Boolean =
        appSettingsLocal.isAlreadyLoggingExpiration(UrlSource.mainApiUrl)

    override fun setIsAlreadyLoggingExpiration(state: Boolean) {
        appSettingsLocal.setIsAlreadyLoggingExpiration(UrlSource.mainApiUrl, state)
    }

    override fun getDateOfLastExpirationAlert() =
        appSettingsLocal.getDateOfLastExpirationAlert(UrlSource.mainApiUrl)

    override fun setDateOfLastExpirationAlert(date: Long) {
        appSettingsLocal.setDateOfLastExpirationAlert(UrlSource.mainApiUrl, date)
    }

    override fun getShownGeoFences(): HashMap<Long, List<Long>> {
        return sessionLocal.mapZones
    }

    /**
     * Rewrites the stored geofence layer JSON, sends it to the server, stores it locally, then
     * pushes the layer state and notifies listeners.
     */
    override fun changeGeoFenceVisibility(
        resId: Long?,
        zoneId: Long?,
        visible: Boolean,
        isRemoved: Boolean
    ) {
        var isRecalculated = false
        // The stored JSON is given default keys when they are absent: "e" and "go" as empty
        // objects and "m" as 1.
        val geoFencesEditorLayer = JsonParser().parse(sessionLocal.geoFencesParam) as JsonObject
        if (!geoFencesEditorLayer.has("e")) {
            geoFencesEditorLayer.add("e", JsonObject())
        }
        if (!geoFencesEditorLayer.has("m")) {
            geoFencesEditorLayer.addProperty("m", 1)
        }
        if (!geoFencesEditorLayer.has("go")) {
            geoFencesEditorLayer.add("go", JsonObject())
        }
        // After the defaults above, "e" is always present, so the entries object is always
        // rebuilt.
        if (geoFencesEditorLayer.has("e")) {
            val geoFencesJsonObject = geoFencesEditorLayer.getAsJsonObject("e")
            val newJsonObject = JsonObject()

            // Keys are "<resourceId>_<zoneId>", values are flags where bit 0 means shown
            for ((key, value) in geoFencesJsonObject.entrySet()) {
                // Each key must contain an underscore for the destructuring to find both parts,
                // and both parts must parse as `Long` in the comparison below.
                val (resourceId, geoFenceId) = key.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                var settings = value.asInt
                // Only the entry matching both `resId` and `zoneId` changes. Removing sets it to
                // 0, showing sets bit 0, hiding clears bit 0, and other bits are kept.
                if (resId != null && resourceId.toLong() == resId && zoneId != null && geoFenceId.toLong() == zoneId) {
                    isRecalculated = true
                    settings = if (isRemoved)
                        0
                    else if (visible)
                        settings or 1
                    else
                        settings and 1.inv()
                }

                // Entries that reach 0 are dropped from the rebuilt object. For example, hiding
                // value 3 keeps 2, while hiding value 1 removes the key.
                if (settings != 0) {
                    newJsonObject.addProperty(key, settings)
                }
            }

            // When no stored entry matched and the zone is being shown, a new entry with only bit
            // 0 set is added.
            if (!(isRecalculated) && visible) {
                newJsonObject.addProperty("${resId}_$zoneId", 1)
            }
            geoFencesEditorLayer.remove("e")
            geoFencesEditorLayer.add("e", newJsonObject)
        }

        itemRemote.changeGeofencePreferences(
            sessionLocal.userId,
            geoFencesEditorLayer.toString(),
            sessionLocal.sid
        )
        // The ignore flag is set before the new parameter string is stored locally.
        sessionLocal.setIgnoreGeoFencesVisibilityUpdate(true)
        sessionLocal.geoFencesParam = geoFencesEditorLayer.toString()

        // Sends the current resource id, shown zones and zone flag to the remote layer update
        // using the session id.
        geoFenceRemote.updateGeofencesLayers(
            sessionLocal.resourceId,
            sessionLocal.mapZones,
            sessionLocal.getZonesFlag(),
            sessionLocal.sid
        )
        eventObservable.notify(Event.ZONE_VISIBILITY_UPDATE)
    }
}
