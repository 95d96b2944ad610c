/*
 * Implements the domain settings repository by delegating each call unchanged to AppSettingsLocal,
 * so all storage, defaults and key names live there. It covers first-start and install flags, the
 * FCM token, version codes, the block-screen mode, and the rate-dialog timing and suppression
 * flags. Nothing is cached here, so each getter reads whatever the local store holds at that
 * moment, and each setter takes effect on the next read.
 */
package com.jalberix.wialon.data.repository.application

import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

class AppSettingsDataRepository @Inject constructor(private val appSettingsLocal: AppSettingsLocal) : AppSettingsRepository {

    override fun setIsFirstStart(isFirstStart: Boolean) {
        appSettingsLocal.setFirstStart(isFirstStart)
    }

    override fun isFirstStart(): Boolean {
        return appSettingsLocal.isFirstStart()
    }

    override fun isFontScaleEventSent(): Boolean {
        return appSettingsLocal.isFontScaleEventSent()
    }

    override fun setIsFontScaleEventSent(isFontScaleEventSent: Boolean) {
        appSettingsLocal.setFontScaleEventSent(isFontScaleEventSent)
    }

    override fun isAppWhiteLabeled(): Boolean {
        return appSettingsLocal.isAppWhiteLabeled()
    }

    override fun setFcmToken(token: String) {
        appSettingsLocal.setFcmToken(token)
    }

    /**
     * Null is passed straight through when the local store has no token, so callers must handle
     * the missing case themselves.
     */
    override fun getFcmToken(): String? {
        return appSettingsLocal.getFcmToken()
    }

    /**
     * Both version-code getters return nullable values from the local store; comparing the current
     * code against the last stored one lets a caller tell whether the app was updated since
     * setLastVersionCode ran.
     */
    override fun getCurrentVersionCode(): Long? {
        return appSettingsLocal.getCurrentVersionCode()
    }

    override fun getOsVersion(): String {
        return appSettingsLocal.getOsVersion()
    }

    override fun getIncrementedLaterCount(userId: Long): Int {
        return appSettingsLocal.getIncrementedLaterCount(userId)
    }

    override fun getUserUniqueId(): String {
        return appSettingsLocal.getUserUniqueId()
    }

    override fun getVersionName(): String {
        return appSettingsLocal.getVersionName()
    }

    override fun getLastVersionCode(): Long? {
        return appSettingsLocal.getLastVersionCode()
    }

    override fun setLastVersionCode(versionCode: Long) {
        appSettingsLocal.setLastVersionCode(versionCode)
    }

    override fun setBlockScreenMode(mode: Int) {
        appSettingsLocal.setBlockScreenMode(mode)
    }

    override fun getBlockScreenMode(): Int {
        return appSettingsLocal.getBlockScreenMode()
    }

    /**
     * The skip value is an Int while the other version codes are Long, so a code read from
     * getCurrentVersionCode must be narrowed before it is compared with or stored here.
     */
    override fun getVersionCodeToSkip(): Int? {
        return appSettingsLocal.getVersionCodeToSkip()
    }

    override fun setVersionCodeToSkip(versionCode: Int) {
        appSettingsLocal.setVersionCodeToSkip(versionCode)
    }

    /**
     * Times are stored exactly as passed in milliseconds; this class does no conversion or
     * validation.
     */
    override fun setRateLaterDate(timeMillis: Long) {
        appSettingsLocal.setRateLaterDate(timeMillis)
    }

    override fun getRateLaterDate(): Long {
        return appSettingsLocal.getRateLaterDate()
    }

    override fun getFirstInstallDate(): Long {
        return appSettingsLocal.getFirstInstallDate()
    }

    override fun setFirstInstallDate(timeMillis: Long) {
        appSettingsLocal.setFirstInstallDate(timeMillis)
    }

    /**
     * The domain "don't show" flag maps onto the local "rate dialog shown" flag, so setting true
     * here is what isDontShowRateDialog later returns.
     */
    override fun setDontShowRateDialog(shown: Boolean) {
        appSettingsLocal.setRateDialogShown(shown)
    }

    override fun isDontShowRateDialog(): Boolean {
        return appSettingsLocal.isRateDialogShown()
    }

    override fun setLastUpdateDate(timeMillis: Long) {
        appSettingsLocal.setLastUpdateDate(timeMillis)
    }

    override fun getLastUpdateDate(): Long {
        return appSettingsLocal.getLastUpdateDate()
    }

    /**
     * This flag is stored through its own local setter, separate from the "don't show" flag above,
     * so the two can hold different values.
     */
    override fun setNeverShowRateDialog(value: Boolean) {
        appSettingsLocal.setNeverShowRateDialog(value)
    }

    override fun getNeverShowRateDialog(): Boolean {
        return appSettingsLocal.getNeverShowRateDialog()
    }
}
