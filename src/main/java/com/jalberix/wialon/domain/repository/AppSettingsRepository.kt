package com.jalberix.wialon.domain.repository

interface AppSettingsRepository {
    var fcmToken: String
    var isDontShowRateDialog: Boolean
    var neverShowRateDialog: Boolean
    var firstInstallDate: Long
    var lastUpdateDate: Long
    var rateLaterDate: Long
    var blockScreenMode: Int
    val isFontScaleEventSent: Boolean
    fun setIsFontScaleEventSent(isFontScaleEventSent: Boolean)
    val isFirstStart: Boolean
    fun setIsFirstStart(isFirstStart: Boolean)
    fun getIncrementedLaterCount(userId: Long): Int
    val currentVersionCode: Long?
    val osVersion: String
    val versionName: String
    val lastVersionCode: Long?
    fun setLastVersionCode(lastVersionCode: Long)
    fun getVersionCodeToSkip(): Int?
    fun setVersionCodeToSkip(versionCodeToSkip: Int)
    val userUniqueId: String
    val isAppWhiteLabeled: Boolean
}
