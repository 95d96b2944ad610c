/*
 * Declares the app's locally kept settings as getter and setter pairs, covering one-time flags,
 * version codes, rating dialog timing, map and unit screen options, the ringtone and notification
 * switches. Most take no key. Notification switches and navigation menu items take a user id and a
 * server URL, while expiration logging and alert dates take a server URL.
 */
package com.jalberix.wialon.data.repository.application;

import com.jalberix.wialon.data.model.NavigationMenuItemData;

/**
 * Declared in Java so that callers reach its getters and setters both as calls and as Kotlin properties, as they do.
 */
public interface AppSettingsLocal {
    void setPushesDialogShown(boolean isShown);
    boolean isPushesDialogShown();
    boolean isFirstStart();
    void setFirstStart(boolean value);
    boolean isFontScaleEventSent();
    void setFontScaleEventSent(boolean isSent);
    boolean isAppWhiteLabeled();
    String getAppId();
    String getAppName();
    void setFcmToken(String token);
    String getFcmToken();
    String getVersionName();
    Long getCurrentVersionCode();
    /**
     * Boxed, while setLastVersionCode takes a primitive long, so Kotlin callers see the platform
     * type Long!.
     */
    Long getLastVersionCode();
    void setLastVersionCode(long versionCode);
    void setVersionCodeToSkip(int versionCode);
    int getVersionCodeToSkip();
    void setClusteringAlreadyChangedAutomatically(boolean value);
    boolean isClusteringAlreadyChangedAutomatically();
    void setIsUnitsMonitoringMode(boolean isUnits);
    boolean isUnitsMonitoringMode();
    void setBlockScreenMode(int mode);
    int getBlockScreenMode();
    String getOsVersion();
    String getUserUniqueId();
    void setRingtoneId(int ringtoneId);
    int getRingtoneId();
    boolean isRingtoneIdPropertyNotExist();
    /**
     * The same user id and server URL pair must be passed to read the value back.
     */
    void setNotificationSwitchStatus(long userId, String serverUrl, boolean isEnabled);
    boolean getNotificationSwitchStatus(long userId, String serverUrl);
    void setIsAlreadyLoggingExpiration(String serverUrl, boolean isAlreadyLogging);
    boolean isAlreadyLoggingExpiration(String serverUrl);
    void setDateOfLastExpirationAlert(String serverUrl, long date);
    long getDateOfLastExpirationAlert(String serverUrl);
    void setRateLaterDate(long timeMillis);
    long getRateLaterDate();
    void setRateDialogShown(boolean shown);
    boolean isRateDialogShown();
    long getFirstInstallDate();
    void setFirstInstallDate(long timeMillis);
    void setLastUpdateDate(long timeMillis);
    long getLastUpdateDate();
    int getIncrementedLaterCount(long userId);
    void setNeverShowRateDialog(boolean b);
    boolean getNeverShowRateDialog();
    void setShowZoomButton(boolean show);
    boolean getShowZoomButton();
    /**
     * Uses kotlin.Pair with boxed Integers, which Kotlin reads as Pair<Int, Int>.
     */
    void setUnitInfoTab(kotlin.Pair<Integer, Integer> tab);
    kotlin.Pair<Integer, Integer> getUnitInfoTab();
    /**
     * Takes the same user id and server URL pair as the notification switch.
     */
    void setNavigationMenuItems(long userId, String serverUrl, java.util.List<NavigationMenuItemData> items);
    java.util.List<NavigationMenuItemData> getNavigationMenuItems(long userId, String serverUrl);
}
