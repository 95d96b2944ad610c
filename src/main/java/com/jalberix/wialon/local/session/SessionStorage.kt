/*
 * Implements SessionLocal as the app's session store, holding the signed-in user's settings,
 * monitoring ID lists and server-time context. Most getters and setters pass straight through to
 * SessionPreferences, monitoring ID lists go through MonitoringDao, and a few values (resources,
 * report and notification templates, the geofence-visibility flag) live only in fields of this
 * object. initSession fills preferences and rebuilds the monitoring entities from the user's
 * properties, and logout clears preferences, the DAOs, the UrlSource version strings and the
 * in-memory lists. Geofence visibility is parsed from JSON strings kept in preferences into a
 * unit-to-geofence map. Server time is paired with a fixed-offset SimpleTimeZone built from the
 * stored timezone word plus DST adjustments, and that pairing also drives the version-based
 * expiration dates.
 */
package com.jalberix.wialon.local.session

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.utils.ServerTime
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.local.item.ItemDao
import com.jalberix.wialon.local.notifications.NotificationMessageDao
import com.jalberix.wialon.local.preferences.SessionPreferences
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import java.util.SimpleTimeZone

/**
 * Owns no persistent state itself: every value that survives a restart goes through the four
 * injected collaborators.
 */
class SessionStorage(
    private val prefs: SessionPreferences,
    private val itemDao: ItemDao,
    private val notificationMessageDao: NotificationMessageDao,
    private val monitoringDao: MonitoringDao
) : SessionLocal {

    /**
     * Held in memory only, so it resets to false whenever a new SessionStorage is created; it is
     * not written to preferences.
     */
    private var isIgnoreGeoFenceVisibilityUpdate: Boolean = false
    /**
     * Starts as null, and logout sets it back to null, so getResources returns null until
     * setResources is called.
     */
    private var resources: List<String>? = null
    /**
     * Starts as an empty list but becomes null after logout, so callers of getReportTemplates must
     * handle both an empty and a null result.
     */
    private var reportTemplates: List<ReportTemplateData>? = mutableListOf()
    /**
     * Same life cycle as reportTemplates: empty at construction, null after logout, replaced as a
     * whole by setNotificationTemplates.
     */
    private var notificationTemplates: List<NotificationData>? = mutableListOf()


    override fun setIgnoreGeoFencesVisibilityUpdate(value: Boolean) {
        isIgnoreGeoFenceVisibilityUpdate = value
    }

    override fun isIgnoreGeoFencesVisibilityUpdate(): Boolean {
        return isIgnoreGeoFenceVisibilityUpdate
    }

    override fun getServerUrl(): String = prefs.accountUrl

    override fun getAjaxVersion(): String = prefs.ajaxVersion

    /**
     * Returns the in-memory list itself, not a copy.
     */
    override fun getNotificationTemplates() = notificationTemplates

    override fun setNotificationTemplates(notificationTemplates: List<NotificationData>?) {
        this.notificationTemplates = notificationTemplates
    }

    /**
     * Being false, this makes getServerUrlHash return 0 in this class.
     */
    override fun canChangeServer(): Boolean = false

    /**
     * Clears every store this class writes to, so a following initSession starts from empty
     * preferences and empty monitoring, unit, group, position, command, sensor and state tables.
     */
    override fun logout() {
        prefs.clear()
        monitoringDao.clear()
        itemDao.clearUnits()
        itemDao.clearGroups()
        itemDao.clearPositions()
        itemDao.clearCommands()
        itemDao.clearSensors()
        itemDao.clearStates()
        // Emptying both version strings sends getLocalVersion down its ajax-version branch, and an
        // empty ajax string there has no "." part, so the year falls back to 2017.
        UrlSource.localVersion = ""
        UrlSource.ajaxVersion = ""
        // Set to null rather than to empty lists, unlike their initial values.
        reportTemplates = null
        resources = null
        notificationTemplates = null
    }

    /**
     * Persists the whole SessionData first and then copies selected user and property fields into
     * their own preference keys, so later reads do not need the SessionData object.
     */
    override fun initSession(s: SessionData) {
        prefs.set(s)
        prefs.sessionId = s.sessionId
        prefs.resourceId = s.user.resourceId
        prefs.userAccessLevel = s.user.userAccessLevel
        prefs.mobileAppData = s.user.mobileApps
        prefs.mapZonesOld = s.user.property.mapZonesOld
        prefs.mapZones = s.user.property.mapZones
        prefs.znsn = s.user.property.znsn
        prefs.zlg = s.user.property.zlg
        prefs.gprsDuration = s.user.property.gprsDuration
        // Stores the session start time as the server time; getTimezoneOffset multiplies this
        // value by 1000, so it is kept in seconds.
        prefs.serverTime = s.sessionStartTime

        // Collects every monitoring entity for the session before a single
        // monitoringDao.initSession call, so the DAO receives the full set at once.
        val list = mutableListOf<MonitoringEntity>()
        // When the user has no mobile unit list but does have a hosting one, the hosting unit IDs
        // are also used as the mobile list; for example, mobile null and hosting [5, 6] give
        // entries for 5 and 6 with the flag false here and again with true on the next step.
        if (s.user.property.mobileMonitoringUnitIds == null && s.user.property.hostingMonitoringUnitIds != null) {
            list.addAll(convertToMonitoringEntities(s.user.property.hostingMonitoringUnitIds, false))
        } else {
            list.addAll(convertToMonitoringEntities(s.user.property.mobileMonitoringUnitIds, false))
        }
        // The boolean passed to convertToMonitoringEntities separates hosting (true) from mobile
        // (false) entries, matching the isHosting argument used in updateMonitoringIds.
        list.addAll(convertToMonitoringEntities(s.user.property.hostingMonitoringUnitIds, true))
        list.addAll(convertToMonitoringEntities(s.user.property.hostingMonitoringGroupIds, true))
        list.addAll(convertToMonitoringEntities(s.user.property.mobileMonitoringGroupIds, false))
        // The two "created" unit lists are converted with isUnitUpdate = true, marking them apart
        // from the plain unit and group lists.
        list.addAll(convertToMonitoringEntities(s.user.property.hostingMonitoringUnitsCreatedIds, true, isUnitUpdate = true))
        list.addAll(convertToMonitoringEntities(s.user.property.mobileMonitoringUnitsCreatedIds, false, isUnitUpdate = true))
        monitoringDao.initSession(list)

        // Calls limitNotificationsRows with a cap of 2000, keyed by user id and by the hash code
        // of UrlSource.mainApiUrl, so stored notifications are grouped per user and server URL.
        notificationMessageDao.limitNotificationsRows(s.user.id, UrlSource.mainApiUrl.hashCode(), 2000)
    }

    /**
     * Reports expiry when the current server time, read in the server's zone, is later than the
     * date from getDateOfExpiration; a null date counts as not expired.
     */
    override fun isWialonLocalExpired(): Boolean {
        if ("wialon_wialonHosting_whiteLabel_comExampleExample_app" != "wmcLocal") return false
        val serverTime = getServerTimeWithZone()
        val serverTimeCalendar = Calendar.getInstance()
        serverTimeCalendar.timeZone = serverTime.timeZone
        serverTimeCalendar.timeInMillis = serverTime.timeInMs
        val dateOfExpirationTime = getDateOfExpiration()
        return if (dateOfExpirationTime != null) {
            serverTimeCalendar.timeInMillis > dateOfExpirationTime
        } else false
    }

    /**
     * Returns a pair of an alert time in milliseconds and a text that describes how it was chosen;
     * the text is for logging and is not parsed anywhere here.
     */
    override fun getDateOfExpirationAlert(): Pair<Long, String> {
        val serverTime = getServerTimeWithZone()
        val serverTimeCalendar = Calendar.getInstance()
        serverTimeCalendar.timeZone = serverTime.timeZone
        serverTimeCalendar.timeInMillis = serverTime.timeInMs
        val localVersionTime = getLocalVersion()
        val localVersionYear = localVersionTime.first
        val localVersionMonth = localVersionTime.second
        val alertTime = Calendar.getInstance()
        alertTime.timeZone = serverTime.timeZone
        // For a local version year before 2017 the alert time is the current server time itself,
        // so the alert is due at once.
        return if (localVersionYear < 2017) {
            //show alert until march 2020
            Pair(serverTimeCalendar.timeInMillis, "Show alert until march 2020, localVersionYear($localVersionYear) < 2017")
        } else {
            // The alert falls on the first day of the version month three years after the version
            // year; for example, version year 2019 and month 4 give Calendar year 2022, month
            // field 4, day 1 at midnight in the server's zone.
            alertTime.set(localVersionYear + 3, localVersionMonth, 1, 0, 0, 0)
            Pair(alertTime.timeInMillis,"ServerTime(${serverTimeCalendar.time}) > AlertTime(${alertTime.time}) ")
        }
    }

    /**
     * Returns null unless the server time is already past the three-year mark from the version
     * date; after that mark it returns a fixed point six months later.
     */
    override fun getDateOfExpiration(): Long? {
        if ("wialon_wialonHosting_whiteLabel_comExampleExample_app" != "wmcLocal") return null

        val serverTime = getServerTimeWithZone()
        val serverTimeCalendar = Calendar.getInstance()
        serverTimeCalendar.timeZone = serverTime.timeZone
        serverTimeCalendar.timeInMillis = serverTime.timeInMs
        val localVersionTime = getLocalVersion()
        val localVersionYear = localVersionTime.first
        val localVersionMonth = localVersionTime.second
        // Created with the server's zone so that the set calls below name a date in server time,
        // not device time.
        val dateOfExpirationCalendar = Calendar.getInstance()
        dateOfExpirationCalendar.timeZone = serverTime.timeZone
        return if (localVersionYear < 2017) {
            //show alert until march 2020
            dateOfExpirationCalendar.set(2020, Calendar.MARCH, 1, 0, 0, 0)
            dateOfExpirationCalendar.timeInMillis
        } else {
            // This set call gives no hour, minute or second, so the calendar keeps the current
            // time of day from Calendar.getInstance on that date.
            dateOfExpirationCalendar.set(localVersionYear+3, localVersionMonth, 1)
            // Calendar implements Comparable, so this compares the two instants in time, not the
            // field values.
            if (serverTimeCalendar > dateOfExpirationCalendar) {
                // Adding 6 to the month relies on the lenient default Calendar rolling into the
                // next year; for example, version 2019 with month 8 gives year 2022, month field
                // 14, which becomes month field 2 of 2023.
                dateOfExpirationCalendar.set(localVersionYear+3, localVersionMonth + 6, 1, 0, 0, 0)
                dateOfExpirationCalendar.timeInMillis
            } else null
        }
    }

    @Suppress("MagicNumber")
    private fun getLocalVersion(): Pair<Int, Int> {
        // Read from UrlSource, which logout resets to an empty string.
        val ver = UrlSource.localVersion
        // Without a local version the year is taken from the ajax version:
        // below 129 means 2015, otherwise 2017.
        // A local version keeps the year (first two digits) and the month (last two digits)
        // in its part after "_".
        val year: Int
        val month: Int
        if (ver.isEmpty()) {
            val ajaxVersion = UrlSource.ajaxVersion.split(".")
            // Takes the number after the first "."; for example, "x.130" gives 130 and so year
            // 2017, and a string with no "." uses 238, which also gives 2017; a part that is not a
            // number makes toInt throw NumberFormatException, which is not caught here.
            val ajaxVerInt = if (ajaxVersion.size > 1) ajaxVersion[1].toInt() else 238
            year = if (ajaxVerInt < 129) 2015 else 2017
            month = 4
        } else {
            val versions = ver.split("_")
            // For example, a local version "a_1904" gives "1904", so the year is 2000 + 19 = 2019
            // and the month is 4 from "04"; a part of three characters or fewer falls back to the
            // device's current year and month 4.
            year = if (versions.size > 1 && versions[1].length > 3) 2000 + versions[1].take(2).toInt() else Calendar.getInstance().get(Calendar.YEAR)
            month = if (versions.size > 1 && versions[1].length > 3) versions[1].takeLast(2).toInt() else 4
        }
        return Pair(year, month)
    }

    override fun isParametersAvailable(): Boolean = prefs.isParametersAvailable

    override fun getDeviceDensity(): Int = prefs.deviceDensity

    override fun getResourceId(): Long = prefs.resourceId

    /**
     * Returns the raw stored JSON text; "{}" stands in when nothing is stored.
     */
    override fun getGeoFencesParam(): String {
        return prefs.mapZones ?: "{}"
    }

    /**
     * Builds a map from unit ID to geofence IDs out of the two stored JSON values, reading the
     * object form first and the older array form only as a fallback.
     */
    override fun getMapZones(): HashMap<Long, MutableList<Long>> {
        val parser = JsonParser()
        // A missing stored value parses as an empty array or empty object, so the type checks
        // below still succeed and the method returns an empty map.
        val mapZonesOld = parser.parse(prefs.mapZonesOld ?: "[]")
        val mapZones = parser.parse(prefs.mapZones ?: "{}")
        val ids = hashMapOf<Long, MutableList<Long>>()
        // If either stored string has the wrong JSON shape, nothing is parsed and the map stays
        // empty.
        if (mapZonesOld.isJsonArray) {
            if (mapZones.isJsonObject) {
                parseZnsvlist(ids, mapZones.asJsonObject)
                // The old array is read only when the new object is completely empty; an object
                // with entries but none under "e" yields an empty result without falling back.
                if (ids.isEmpty() && mapZones.asJsonObject.entrySet().size == 0) {
                    parseZlst(ids, mapZonesOld.asJsonArray)
                }
            }
        }
        return ids
    }

    /**
     * Combines the two stored flags into one bit set: znsn gives the low value as a number and any
     * zlg other than "0" adds bit 2; for example, znsn "1" and zlg "1" give 1 or 2 = 3, and
     * missing values count as "0"; a znsn that is not a number makes toInt throw.
     */
    override fun getZonesFlag(): Int {
        return (prefs.znsn ?: "0").toInt() or if ((prefs.zlg ?: "0") == "0") 0 else 2
    }

    /**
     * Only string entries that contain "_" are passed on; numbers without an underscore, objects
     * and arrays in the old list are skipped.
     */
    private fun parseZlst(ids: MutableMap<Long, MutableList<Long>>, jsonZlst: JsonArray) {
        for (i in 0 until jsonZlst.size()) {
            if (jsonZlst[i].isJsonPrimitive && jsonZlst[i].asString.contains("_")) {
                parseGeofenceValue(jsonZlst[i].asString, ids)
            }
        }
    }

    /**
     * Reads only the "e" sub-object, whose keys have the "unitId_geofenceId" form, and adds every
     * key whose value is not 2; a value that is not a number makes asInt throw.
     */
    private fun parseZnsvlist(ids: MutableMap<Long, MutableList<Long>>, jo: JsonObject) {
        if (jo.has("e")) {
            for ((key, value) in jo.getAsJsonObject("e").entrySet()) {
                if (value.asInt != 2) {
                    parseGeofenceValue(key, ids)
                }
            }
        }
    }

    /**
     * Splits a "unitId_geofenceId" key and appends the geofence to that unit's list; for example,
     * "123_45" adds 45 under unit 123, and a second key "123_46" appends 46 to the same list.
     */
    private fun parseGeofenceValue(value: String, ids: MutableMap<Long, MutableList<Long>>) {
        // dropLastWhile removes trailing empty parts produced by a trailing "_".
        val id = value.split("_").dropLastWhile { it.isEmpty() }.toTypedArray()
        try {
            val unitId = id[0].toLong()
            val geofenceId = id[1].toLong()

            if (ids.containsKey(unitId)) {
                ids[unitId]!!.add(geofenceId)
            } else {
                // The first geofence seen for a unit creates its list through
                // SessionStorageParseGeofenceValueClosure, and later ones are appended at the
                // branch above.
                ids[unitId] = SessionStorageParseGeofenceValueClosure(geofenceId)
            }
        } catch (e: NumberFormatException) {
            // Only NumberFormatException is caught: the bad entry is printed and skipped, and
            // parsing of the other entries goes on.
            e.printStackTrace()
        }
    }

    override fun setGeoFencesParam(param: String) {
        prefs.mapZones = param
    }

    override fun setResourceMeasure(measureResource: Map<Long, Int>) {
        prefs.measureResource = measureResource
    }

    override fun getResourceMeasure(resourceId: Long): Int = prefs.getResourceMeasure(resourceId)

    override fun setResourceAccess(userAccessLevel: Map<Long, Long>) {
        prefs.setResourceAccess(userAccessLevel)
    }

    override fun getCurrentResourceMeasure(): Int = prefs.currentResourceMeasure

    override fun getGPRSDuration(): Long? = prefs.gprsDuration

    override fun getResourceAccess(resourceId: Long): Long? = prefs.getResourceAccess(resourceId)

    override fun getAllResourcesAccess() = prefs.resourceAccessLevel ?: mapOf()

    override fun getCurrentResourceAccess(): Long? = prefs.currentResourceAccess

    /**
     * The first DST range is stored in every call; the second is stored only when both of its ends
     * are given, so a partial second range leaves any earlier stored second range unchanged.
     */
    override fun setDst(dstFrom1: Long, dstTo1: Long, dstFrom2: Long?, dstTo2: Long?) {
        prefs.setDstFrom(dstFrom1)
        prefs.setDstTo(dstTo1)
        if (dstFrom2 != null && dstTo2 != null) {
            prefs.setDst2From(dstFrom2)
            prefs.setDst2To(dstTo2)
        }
    }

    /**
     * Applies only the property fields that are non-null, so a partial user update leaves the
     * other stored settings as they were.
     */
    override fun updateUserFields(user: UserData) {
        user.property?.let {
            it.hostingMonitoringUnitIds?.run {
                // Hosting unit IDs replace the units-tab entries and hosting group IDs the
                // groups-tab entries; the two booleans are isHosting and isUnitsTab, as named in
                // updateMonitoringIds.
                monitoringDao.updateIds(convertToMonitoringEntities(this, true), true, true)
            }
            it.hostingMonitoringGroupIds?.run {
                monitoringDao.updateIds(convertToMonitoringEntities(this, true), true, false)
            }
            it.unitIcons?.let {
                // The server sends these flags as numbers: only 1 maps to true, and any other
                // value, 0 included, stores false.
                prefs.isUseUnitIcon = it == 1
            }
            it.unitNames?.let {
                prefs.isUseUnitName = it == 1
            }
            it.geofenceInsteadAddress?.let {
                prefs.isUseGeofencesInsteadAddress = it == 1
            }
            it.groupUnits?.let {
                prefs.isGroupUnits = it == 1
            }
            it.geofences?.let {
                prefs.isUseGeofences = it == 1
            }
            it.googleTraffic?.let {
                prefs.isUseGoogleTraffic = it == 1
            }
            it.showDirection?.let {
                prefs.isShowDirection = it
            }
            it.moveDuration?.let {
                prefs.userMoveDuration = it
            }
            it.zlg?.let {
                prefs.zlg = it
            }
            it.znsn?.let {
                prefs.znsn = it
            }
            it.mapZones?.let {
                prefs.mapZones = it
            }
            it.mapLayer?.let {
                // Only layer codes 1 to 4 and 11 to 13 are kept; any other code, for example 7, is
                // stored as 0.
                if (it in 1..4 || it in 11..13) {
                    prefs.setMapLayer(it)
                } else {
                    prefs.setMapLayer(0)
                }
            }
        }
    }

    override fun getMobileAppProperties(): List<MobileAppData>? = prefs.mobileAppData

    /**
     * When no app list is stored yet, the list here is null, the add is skipped and null is
     * written back, so nothing is added.
     */
    override fun addMobileApp(mobileAppData: MobileAppData) {
        val list = prefs.mobileAppData?.toMutableList()
        list?.add(mobileAppData)
        prefs.mobileAppData = list
    }

    override fun removeMobileApp(mobileAppData: MobileAppData) {
        val list = prefs.mobileAppData?.toMutableList()
        // Matches by id and removes only the first match; the other fields of the argument are not
        // compared.
        val item = list?.firstOrNull { mobileAppData.id == it.id }
        if (item != null) list?.remove(item)
        prefs.mobileAppData = list
    }

    /**
     * True whenever the current session id differs from the one last recorded with
     * setSidChanged(true), including right after initSession stores a new id.
     */
    override fun isSidChanged(): Boolean = prefs.sessionId != prefs.lastUpdatedSessionId

    /**
     * Passing false does nothing; passing true records the current session id, so isSidChanged
     * reports false until another session id is stored.
     */
    override fun setSidChanged(value: Boolean) {
        if (value) prefs.lastUpdatedSessionId = prefs.sessionId
    }

    override fun getLastUserRefreshTime(): Long = prefs.lastUserRefreshTime
    override fun setLastUserRefreshTime(time: Long) {
        prefs.lastUserRefreshTime = time
    }

    override fun getCurrentUnitId(): Long? = prefs.currentUnitId
    override fun setCurrentUnitId(currentUnitId: Long?) {
        prefs.currentUnitId = currentUnitId
    }

    override fun getSid(): String? = prefs.sessionId

    override fun getMeasureUser(): Int = prefs.measureUser

    override fun getUserMoveDuration() = prefs.userMoveDuration

    /**
     * Returns the hash of the account URL only when the server can be changed; here
     * canChangeServer returns false, so the result is 0.
     */
    override fun getServerUrlHash(): Int = if (canChangeServer()) prefs.accountUrl.hashCode() else 0

    override fun setDateTimeFormat(dateTimeFormat: String) {
        prefs.dateFormat = dateTimeFormat
    }

    override fun getDateTimeFormat(): String? = prefs.dateFormat

    override fun setFirstWeekDay(firstDayOfWeek: Int) {
        prefs.firstDayOfWeek = firstDayOfWeek
    }

    override fun getFirstWeekDay(): Int = prefs.firstDayOfWeek

    override fun getUserId(): Long = prefs.userId

    override fun getUserAccessLevel(): Long = prefs.userAccessLevel

    override fun getUserName(): String? = prefs.userName

    /**
     * Turns both a null and an empty stored email into "".
     */
    override fun getUserEmail(): String = if (prefs.userEmail.isNullOrEmpty()) "" else prefs.userEmail.orEmpty()

    override fun setMonitoringMode(isHosting: Boolean) {
        prefs.setMonitoringMode(isHosting)
    }

    override fun isHostingMonitoringMode(): Boolean = prefs.isHostingMonitoringMode

    override fun getMonitoringGroupsIds(isHosting: Boolean) = monitoringDao.getGroupsIds(isHosting)

    override fun getTimeZone() = prefs.timeZone

    override fun getTimeZoneInServerFormat() = prefs.timeZoneInServerFormat

    override fun getMapLayer() = prefs.mapLayer

    override fun setMapLayer(layer: Int) {
        prefs.setMapLayer(layer)
    }

    override fun getAddressFormatFlags() = prefs.addressFormatFlags

    override fun getAddressFormatCityRadius() = prefs.addressFormatCityRadius

    override fun getAddressFormatDistFromUnit() = prefs.addressFormatDistFromUnit

    override fun isUseUnitIcon(): Boolean = prefs.isUseUnitIcon

    override fun isUseUnitName(): Boolean = prefs.isUseUnitName

    override fun isUseGeoFences(): Boolean = prefs.isUseGeofences

    override fun isShowZoomButton(): Boolean = prefs.isShowZoomButton

    override fun isUseGoogleTraffic(): Boolean = prefs.isUseGoogleTraffic

    override fun isUseGeoFencesInsteadAddress(): Boolean = prefs.isUseGeofencesInsteadAddress

    override fun setUseGeoFencesInsteadAddress(value: Boolean) {
        prefs.isUseGeofencesInsteadAddress = value
    }

    override fun isGroupUnits(): Boolean = prefs.isGroupUnits

    override fun setExpirationAlertFull(isExpirationAlertFull: Boolean) {
        prefs.isExpirationAlertFull = isExpirationAlertFull
    }
    override fun isExpirationAlertFull(): Boolean = prefs.isExpirationAlertFull

    override fun setShowZoomButton(value: Boolean) {
        prefs.isShowZoomButton = value
    }

    override fun setUseGoogleTraffic(value: Boolean) {
        prefs.isUseGoogleTraffic = value
    }

    override fun setUseUnitName(value: Boolean) {
        prefs.isUseUnitName = value
    }

    override fun setUseGeoFences(value: Boolean) {
        prefs.isUseGeofences = value
    }

    override fun setUseUnitIcon(value: Boolean) {
        prefs.isUseUnitIcon = value
    }

    override fun setUseGroupUnits(value: Boolean) {
        prefs.isGroupUnits = value
    }

    /**
     * On the units tab, hosting mode reads the units-tab IDs directly, while mobile mode reads the
     * IDs without update entries and removes duplicates with distinct; the groups tab has its own
     * query per mode.
     */
    override fun getMonitoringUnitIds(isHosting: Boolean, isUnitsTab: Boolean): List<Long> {
        if (isUnitsTab) {
            return if (isHosting) monitoringDao.getUnitsTabIds(isHosting)
            else monitoringDao.getUnitsTabIdsWithoutUpdates().distinct()
        }
        return monitoringDao.getGroupsTabIds(isHosting)
    }

    /**
     * Replaces the units-tab entries for the given mode; the groups overload further down replaces
     * the groups-tab entries from a group-to-units map.
     */
    override fun updateMonitoringIds(units: List<Long>, isHosting: Boolean) {
        val list = convertToMonitoringEntities(units, isHosting)
        monitoringDao.updateIds(list, isHosting, isUnitsTab = true)
    }

    /**
     * Picks which list of updated unit IDs to use by comparing the hosting and mobile counts:
     * fewer hosting than mobile entries (for example 2 against 5) copies the hosting entries into
     * mobile mode and returns their unit IDs; otherwise the mobile IDs are returned if there are
     * any, else null.
     */
    override fun getUpdatedMonitoringUnitIds(): List<Long>? {
        val hostingIds = monitoringDao.getHostingUpdatedUnitsIds()
        val mobileIds = monitoringDao.getMobileUpdatedUnitsIds()
        return if (hostingIds.size < mobileIds.size) {
            // Writes the hosting entries with isHosting false and isUnitsTab true, so mobile mode
            // takes over the hosting set before its IDs are returned.
            monitoringDao.updateIds(hostingIds, false, true, true)
            hostingIds.map { it.unitId }
        } else if (mobileIds.isNotEmpty()) {
            mobileIds.map { it.unitId }
        } else {
            null
        }
    }

    /**
     * Same comparison as getUpdatedMonitoringUnitIds but with only the first case: it returns null
     * whenever the hosting count is not smaller, even if mobile updates exist.
     */
    override fun getUpdatedMobileMonitoringUnitIds(): List<Long>? {
        val hostingIds = monitoringDao.getHostingUpdatedUnitsIds()
        val mobileIds = monitoringDao.getMobileUpdatedUnitsIds()
        return if (hostingIds.size < mobileIds.size) {
            monitoringDao.updateIds(hostingIds, false, true, true)
            hostingIds.map { it.unitId }
        } else {
            null
        }
    }

    override fun updateMonitoringIds(groups: Map<Long, List<Long>>, isHosting: Boolean) {
        val list = convertToMonitoringEntities(groups, isHosting)
        monitoringDao.updateIds(list, isHosting, isUnitsTab = false)
    }

    override fun setToken(token: String) {
        prefs.token = token
    }

    override fun getToken(): String? = prefs.token

    override fun setServerTime(serverTime: Long) {
        prefs.serverTime = serverTime
    }

    override fun getServerTime(): Long = prefs.serverTime

    /**
     * Pairs the stored server time with a zone whose offset is worked out at that server time;
     * getServerTimeWithDstZone below keeps the same stored time but works out the DST part at the
     * given millisecond time instead.
     */
    override fun getServerTimeWithZone() = ServerTime(prefs.serverTime, getSimpleTimeZone())

    override fun getServerTimeWithDstZone(time: Long) =
        ServerTime(prefs.serverTime, getSimpleTimeZone(time))

    override fun isShowDirection(): Boolean = prefs.isShowDirection

    override fun setShowDirection(value: Boolean) {
        prefs.isShowDirection = value
    }

    override fun getMapType(): Int = prefs.mapType

    /**
     * Reads the device's default locale, not a stored user setting.
     */
    override fun getlang(): String = Locale.getDefault().language

    override fun getReportTemplates(): List<ReportTemplateData>? = reportTemplates
    override fun setReportTemplates(reportTemplates: List<ReportTemplateData>) {
        this.reportTemplates = reportTemplates
    }

    override fun getMobileApp(fcmToken: String): MobileAppData? =
        prefs.mobileAppData?.find { it.registrationId == fcmToken }

    /**
     * Returns the packed timezone word from preferences; getTimezoneOffset decodes it.
     */
    private fun getTimezone() = prefs.timeZone

    /**
     * Returns the UTC offset in seconds at the given millisecond time, or at the stored server
     * time when no time is given; it adds one hour for each stored DST range that contains that
     * moment, and rule-based DST only when no ranges are stored.
     */
    @Suppress("MagicNumber")
    private fun getTimezoneOffset(time: Long? = null): Int {
        val timezone = getTimezone()
        // The low 16 bits hold the offset in seconds.
        var timeZoneOffset = timezone and 0xffff

        // Sign-extend the 16-bit offset.
        if ((timezone and 0x80000000.toInt()) != 0) {
            // For example, low bits 0xB9B0 with the top bit set become 0xFFFFB9B0, which is -18000
            // seconds, that is UTC minus 5 hours.
            timeZoneOffset = timeZoneOffset or 0xffff0000.toInt()
        }

        // The stored DST bounds are in seconds, as the multiplications by 1000 below show.
        val dstFrom = prefs.dstFrom
        val dstTo = prefs.dstTo
        val dst2From = prefs.dst2From
        val dst2To = prefs.dst2To

        if (dstFrom != null && dstTo != null) {
            val dstFromCalendar = Calendar.getInstance()
            val dstToCalendar = Calendar.getInstance()
            val currentTimeCalendar = Calendar.getInstance()

            dstFromCalendar.timeInMillis = dstFrom * 1000
            dstToCalendar.timeInMillis = dstTo * 1000
            // A given time is already in milliseconds, while the stored server time is in seconds
            // and is scaled here.
            currentTimeCalendar.timeInMillis = time ?: (prefs.serverTime * 1000)

            // Moving both bounds to the year of the checked moment lets ranges stored for an
            // earlier year still apply; for example, a range from 26 March to 29 October of 2017
            // checked in July 2023 is tested as 26 March to 29 October 2023.
            val year = currentTimeCalendar.get(Calendar.YEAR)
            dstFromCalendar.set(Calendar.YEAR, year)
            dstToCalendar.set(Calendar.YEAR, year)

            if (dstFromCalendar.timeInMillis <= currentTimeCalendar.timeInMillis && currentTimeCalendar.timeInMillis <= dstToCalendar.timeInMillis) {
                // Both ends are inclusive, and each of the two ranges adds its own 3600 seconds,
                // so a moment inside both gets two hours.
                timeZoneOffset += 3600
            }
        }

        if (dst2From != null && dst2To != null) {
            val dstFromCalendar = Calendar.getInstance()
            val dstToCalendar = Calendar.getInstance()
            val currentTimeCalendar = Calendar.getInstance()

            dstFromCalendar.timeInMillis = dst2From * 1000
            dstToCalendar.timeInMillis = dst2To * 1000
            currentTimeCalendar.timeInMillis = time ?: (prefs.serverTime * 1000)

            val year = currentTimeCalendar.get(Calendar.YEAR)
            dstFromCalendar.set(Calendar.YEAR, year)
            dstToCalendar.set(Calendar.YEAR, year)

            if (dstFromCalendar.timeInMillis <= currentTimeCalendar.timeInMillis && currentTimeCalendar.timeInMillis <= dstToCalendar.timeInMillis) {
                timeZoneOffset += 3600
            }
        }

        // Rule-based DST is used only when all four stored bounds are null and the server-format
        // timezone has the TZ_TYPE_WITH_DST bits set.
        if (dstFrom == null && dstTo == null && dst2From == null && dst2To == null && (getTimeZoneInServerFormat() and DstFlags.TZ_TYPE_WITH_DST) == DstFlags.TZ_TYPE_WITH_DST) {
            // No calendar is passed, so the rules that depend on a calendar's year take their
            // fallback branches in getDSTSettings.
            val dst = getDSTSettings(null, timeZoneOffset)

            // SimpleTimeZone takes its raw offset in milliseconds, hence the multiplication, and
            // uses the offset in seconds as text for its ID.
            val tz = SimpleTimeZone(
                timeZoneOffset * 1000,
                timeZoneOffset.toString(),
                dst.mStartMonth,
                dst.mStartDay,
                dst.mStartDayOfWeek,
                dst.mStartTime,
                dst.mEndMonth,
                dst.mEndDay,
                dst.mEndDayOfWeek,
                dst.mEndTime,
                dst.mDaylightSavings
            )

            // With a time, adds the DST share that SimpleTimeZone reports for that instant (0
            // outside DST); without one, adds the full DST savings no matter the date; both are
            // converted from milliseconds to seconds.
            timeZoneOffset += if (time != null) (tz.getOffset(time) - tz.rawOffset) / 1000 else tz.dstSavings / 1000
        }
        return timeZoneOffset
    }

    /**
     * Chooses the DST start and end rule from the masked server-format timezone code; a code that
     * matches no branch returns the DaylightSavingsTime as freshly constructed.
     */
    fun getDSTSettings(c: Calendar?, offset: Int): DaylightSavingsTime {

        val dst = DaylightSavingsTime()
        // Only the bits under TZ_CUSTOM_DST_MASK pick the rule; the other bits of the
        // server-format value are ignored here.
        val tzApp = getTimeZoneInServerFormat() and DstFlags.TZ_CUSTOM_DST_MASK
        if (tzApp == DstFlags.DST_MAR2SUN2AM_NOV1SUN2AM) {
            //DST Start. 2nd Sunday in March at 2:00 am.
            dst.updateStartTime(Calendar.MARCH, 2, Calendar.SUNDAY, 2 * 3600 * 1000)

            //DST End. 1st Sunday in November at 2:00am.
            dst.updateEndTime(Calendar.NOVEMBER, 1, Calendar.SUNDAY, 2 * 3600 * 1000)
        } else if (tzApp == DstFlags.DST_MAR6SUN_OCT6SUN) {
            //DST Start. Last Sunday in March at 00:00(12 midnight)
            dst.updateStartTime(Calendar.MARCH, -1, Calendar.SUNDAY)

            //DST End. Last Sunday in October at 00:00(12 midnight)
            dst.updateEndTime(Calendar.OCTOBER, -1, Calendar.SUNDAY)
        } else if (tzApp == DstFlags.DST_MAR6SUN1AM_OCT6SUN1AM) {
            //DST Start. Last Sunday in March at 1:00am.
            dst.updateStartTime(Calendar.MARCH, -1, Calendar.SUNDAY, 3600 * 1000)

            //DST End. Last Sunday in October at 1:00am.
            dst.updateEndTime(Calendar.OCTOBER, -1, Calendar.SUNDAY, 3600 * 1000)
        } else if (tzApp == DstFlags.DST_MAR6FRI_OCT6FRI) {
            //DST Start. 1st Friday in March at 00:00(12 midnight)
            dst.updateStartTime(Calendar.MARCH, 1, Calendar.FRIDAY)

            //DST End. Last Friday in October at 00:00(12 midnight)
            dst.updateEndTime(Calendar.OCTOBER, -1, Calendar.FRIDAY)
        } else if (tzApp == DstFlags.DST_MAR6SUN2AM_OCT6SUN2AM) {
            // This rule is set only when a calendar with a year up to 2011 is given; with a null
            // calendar, as from getTimezoneOffset, no start or end is set.
            if (c != null && c.get(Calendar.YEAR) <= 2011) {
                //DST Start. Last Sunday in March at 2:00 am.
                dst.updateStartTime(Calendar.MARCH, -1, Calendar.SUNDAY, 2 * 3600 * 1000)

                //DST End. Last Sunday in October at 2:00am.
                dst.updateEndTime(Calendar.OCTOBER, -1, Calendar.SUNDAY, 2 * 3600 * 1000)
            }
        } else if (tzApp == DstFlags.DST_MAR6FRI_OCT6FRI_SYRIA) {
            //DST Start. Last Friday in March.
            dst.updateStartTime(Calendar.MARCH, -1, Calendar.FRIDAY)

            //DST End. Last Friday in October.
            dst.updateEndTime(Calendar.OCTOBER, -1, Calendar.FRIDAY)
        } else if (tzApp == DstFlags.DST_APR1SUN2AM_OCT6SUN2AM) {
            //DST Start. 1st Sunday in April at 2:00am.
            dst.updateStartTime(Calendar.APRIL, 1, Calendar.SUNDAY, 2 * 3600 * 1000)

            //DST End. Last Sunday in October at 2:00am.
            dst.updateEndTime(Calendar.OCTOBER, -1, Calendar.SUNDAY, 2 * 3600 * 1000)
        } else if (tzApp == DstFlags.DST_MAR2SUN_NOV1SUN) {
            //Fixed DST. DST Start. 2nd Sunday in March at 00:00am.
            dst.updateStartTime(Calendar.MARCH, 2, Calendar.SUNDAY)
            //DST End. 1st Sunday in November at 00:00am.
            dst.updateEndTime(Calendar.NOVEMBER, 1, Calendar.SUNDAY)
            //set fixed time mode.
            dst.mStartTimeMode = 1
            // The mode values follow SimpleTimeZone's constants, where 1 is STANDARD_TIME and 2 is
            // UTC_TIME.
            dst.mEndTimeMode = dst.mStartTimeMode
        } else if (tzApp == DstFlags.DST_MAR21_22SUN_SEP20_21SUN) {
            //DST Start. 21 March in a leap year, otherwise 22 March.
            if (c != null && c is GregorianCalendar && c.isLeapYear(c.get(Calendar.YEAR))) {
                // In SimpleTimeZone rules a day-of-week of 0 means an exact day of the month, so
                // this starts on 21 March itself; with a null or non-Gregorian calendar the
                // non-leap dates of 22 March and 21 September are used.
                dst.updateStartTime(Calendar.MARCH, 21, 0)
            } else {
                dst.updateStartTime(Calendar.MARCH, 22, 0)
            }

            //DST End. 20 September in a leap year, otherwise 21 September.
            if (c != null && c is GregorianCalendar && c.isLeapYear(c.get(Calendar.YEAR))) {
                dst.updateEndTime(Calendar.SEPTEMBER, 20, 0)
            } else {
                dst.updateEndTime(Calendar.SEPTEMBER, 21, 0)
            }

            //set fixed time mode.
            dst.mStartTimeMode = 1
            dst.mEndTimeMode = dst.mStartTimeMode
        } else if (tzApp == DstFlags.DST_SEP1SUN_APR1SUN) {
            //DST Start. 1st Sunday in September at 00:00am.
            dst.updateStartTime(Calendar.SEPTEMBER, 1, Calendar.SUNDAY)
            //DST End. 1st Sunday in April at 00:00am.
            dst.updateEndTime(Calendar.APRIL, 1, Calendar.SUNDAY)
        } else if (tzApp == DstFlags.DST_SEP6SUN_APR1SUN) {
            //DST Start. Last Sunday in September at 00:00am.
            dst.updateStartTime(Calendar.SEPTEMBER, -1, Calendar.SUNDAY)
            //DST End. 1st Sunday in April at 00:00am.
            dst.updateEndTime(Calendar.APRIL, 1, Calendar.SUNDAY)
        } else if (tzApp == DstFlags.DST_AUG2SUN_MAY2SUN) {
            //DST Start. 2nd Sunday in August at 00:00am.
            dst.updateStartTime(Calendar.AUGUST, 2, Calendar.SUNDAY)
            //DST End. 2nd Sunday in May at 00:00am.
            dst.updateEndTime(Calendar.MAY, 2, Calendar.SUNDAY)
        } else if (tzApp == DstFlags.DST_OCT3SUN_FEB3SUN) {
            //DST Start. 3rd Sunday in October at 00:00am.
            dst.updateStartTime(Calendar.OCTOBER, 3, Calendar.SUNDAY)
            //DST End. 3rd Sunday in February at 00:00am.
            dst.updateEndTime(Calendar.FEBRUARY, 3, Calendar.SUNDAY)
        } else if (tzApp == DstFlags.DST_OCT1SUN_MAR6SUN) {
            //DST Start. 1st Sunday in October at 00:00am.
            dst.updateStartTime(Calendar.OCTOBER, 1, Calendar.SUNDAY)
            //DST End. Last Sunday in March at 00:00am.
            dst.updateEndTime(Calendar.MARCH, -1, Calendar.SUNDAY)
        } else if (tzApp == DstFlags.DST_OCT1SUN_MAR2SUN) {
            //DST Start. 1st Sunday in October at 00:00am.
            dst.updateStartTime(Calendar.OCTOBER, 1, Calendar.SUNDAY)
            //DST End. 2nd Sunday in March at 00:00am.
            dst.updateEndTime(Calendar.MARCH, 2, Calendar.SUNDAY)
        } else if (tzApp == DstFlags.DST_OCT1SUN_APR1SUN) {
            //DST Start. 1st Sunday in October at 00:00am.
            dst.updateStartTime(Calendar.OCTOBER, 1, Calendar.SUNDAY)
            //DST End. 1st Sunday in April at 00:00am.
            dst.updateEndTime(Calendar.APRIL, 1, Calendar.SUNDAY)
        } else if (tzApp == DstFlags.DST_NOV1SUN_JAN3SUN) {
            //DST Start. 1st Sunday in November at 00:00am.
            dst.updateStartTime(Calendar.NOVEMBER, 1, Calendar.SUNDAY)
            //DST End. 3rd Sunday in January at 00:00am.
            dst.updateEndTime(Calendar.JANUARY, 3, Calendar.SUNDAY)
        }

        // The check uses the offset argument, which getTimezoneOffset passes as its computed
        // offset in seconds, not the stored timezone word.
        if ((offset and DstFlags.TZ_DST_TYPE_MASK) == DstFlags.TZ_DST_TYPE_CUSTOM_UTC) {
            //UTC time mode for DST start and end.
            dst.mStartTimeMode = 2
            dst.mEndTimeMode = dst.mStartTimeMode
        }

        return dst
    }

    /**
     * Builds a zone with a fixed raw offset and no DST rule, since the DST share is already folded
     * into the offset from getTimezoneOffset.
     */
    @Suppress("MagicNumber")
    private fun getSimpleTimeZone(): SimpleTimeZone {
        val timezoneOffset = getTimezoneOffset()
        return SimpleTimeZone(
	    timezoneOffset * 1000,
            timezoneOffset.toString())
    }

    /**
     * Same as the overload above, but the offset is worked out at the given millisecond time.
     */
    @Suppress("MagicNumber")
    private fun getSimpleTimeZone(time: Long): SimpleTimeZone {
        val timezoneOffset = getTimezoneOffset(time)
        return SimpleTimeZone(
            timezoneOffset * 1000,
            timezoneOffset.toString())
    }

    /**
     * Gathers the IDs to track for this session per item type, in the current hosting or mobile
     * mode.
     */
    override fun getAllSessionIds(isUnitsMonitoringMode: Boolean): Map<ItemType, Set<Long>> {
        val isHostingMonitoringMode = isHostingMonitoringMode()
        return mutableMapOf<ItemType, Set<Long>>().apply {
            this[ItemType.USER] = setOf(getUserId())
            // Uses every resource that has a stored access level, and falls back to the single
            // resource from initSession when no access map is stored.
            this[ItemType.AVL_RESOURCE] = prefs.resourceAccessLevel?.keys?.toSet() ?: setOf(getResourceId())
            this[ItemType.AVL_UNIT] =
                getMonitoringUnitIds(isHostingMonitoringMode, isUnitsMonitoringMode).toSet()
            // Group IDs are added only outside units mode, so in units mode the map has no
            // AVL_UNIT_GROUP key at all.
            if (!isUnitsMonitoringMode) {
                this[ItemType.AVL_UNIT_GROUP] =
                    getMonitoringGroupsIds(isHostingMonitoringMode).toSet()
            }
        }
    }

    override fun getResources(): List<String>? = resources

    /**
     * Replaces the in-memory list as a whole; logout sets it back to null.
     */
    override fun setResources(resources: List<String>) {
        this.resources = resources
    }

}
