package com.jalberix.wialon.data.repository.application

import com.jalberix.wialon.data.model.NavigationMenuItemData

interface AppSettingsLocal {

    fun setPushesDialogShown(isShown: Boolean)
    fun isPushesDialogShown(): Boolean

    fun isFirstStart(): Boolean
    fun setFirstStart(value: Boolean)

    fun isFontScaleEventSent(): Boolean
    fun setFontScaleEventSent(isSent: Boolean)

    fun isAppWhiteLabeled(): Boolean
    fun getAppId(): String
    fun getAppName(): String

    fun setFcmToken(token: String)
    fun getFcmToken(): String?

    fun getVersionName(): String
    fun getCurrentVersionCode(): Long?
    fun getLastVersionCode(): Long?
    fun setLastVersionCode(versionCode: Long)

    fun setVersionCodeToSkip(versionCode: Int)
    fun getVersionCodeToSkip(): Int

    fun setClusteringAlreadyChangedAutomatically(value: Boolean)
    fun isClusteringAlreadyChangedAutomatically(): Boolean

    fun setIsUnitsMonitoringMode(isUnits: Boolean)
    fun isUnitsMonitoringMode(): Boolean

    fun setBlockScreenMode(mode: Int)
    fun getBlockScreenMode(): Int

    fun getOsVersion(): String

    fun getUserUniqueId(): String

    fun setRingtoneId(ringtoneId: Int)
    fun getRingtoneId(): Int
    fun isRingtoneIdPropertyNotExist(): Boolean

    fun setNotificationSwitchStatus(userId: Long, serverUrl: String, isEnabled: Boolean)
    fun getNotificationSwitchStatus(userId: Long, serverUrl: String): Boolean

    fun setIsAlreadyLoggingExpiration(serverUrl: String, isAlreadyLogging: Boolean)
    fun isAlreadyLoggingExpiration(serverUrl: String): Boolean

    fun setDateOfLastExpirationAlert(serverUrl: String, date: Long)
    fun getDateOfLastExpirationAlert(serverUrl: String): Long

    fun setRateLaterDate(timeMillis: Long)
    fun getRateLaterDate(): Long

    fun setRateDialogShown(shown: Boolean)
    fun isRateDialogShown(): Boolean

    fun getFirstInstallDate(): Long

    fun setFirstInstallDate(timeMillis: Long)
    fun setLastUpdateDate(timeMillis: Long)
    fun getLastUpdateDate(): Long

    fun getIncrementedLaterCount(userId: Long): Int

    fun setNeverShowRateDialog(b: Boolean)
    fun getNeverShowRateDialog(): Boolean

    fun setShowZoomButton(show: Boolean)
    fun getShowZoomButton(): Boolean

    fun setUnitInfoTab(tab: Pair<Int, Int>)
    fun getUnitInfoTab(): Pair<Int, Int>

    fun setNavigationMenuItems(userId: Long, serverUrl: String, items: List<NavigationMenuItemData>)
    fun getNavigationMenuItems(userId: Long, serverUrl: String): List<NavigationMenuItemData>
}
