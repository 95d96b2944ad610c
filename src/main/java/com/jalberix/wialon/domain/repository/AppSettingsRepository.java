package com.jalberix.wialon.domain.repository;

/**
 * The app's own settings. Declared in Java so that callers reach its getters and setters both as calls and as
 * Kotlin properties, as they do.
 */
public interface AppSettingsRepository {
    void setIsFirstStart(boolean isFirstStart);
    boolean isFirstStart();
    boolean isFontScaleEventSent();
    void setIsFontScaleEventSent(boolean isFontScaleEventSent);
    boolean isAppWhiteLabeled();
    void setFcmToken(String token);
    String getFcmToken();
    Long getCurrentVersionCode();
    String getOsVersion();
    int getIncrementedLaterCount(long userId);
    String getUserUniqueId();
    String getVersionName();
    Long getLastVersionCode();
    void setLastVersionCode(long versionCode);
    void setBlockScreenMode(int mode);
    int getBlockScreenMode();
    Integer getVersionCodeToSkip();
    void setVersionCodeToSkip(int versionCode);
    void setRateLaterDate(long timeMillis);
    long getRateLaterDate();
    long getFirstInstallDate();
    void setFirstInstallDate(long timeMillis);
    void setDontShowRateDialog(boolean shown);
    boolean isDontShowRateDialog();
    void setLastUpdateDate(long timeMillis);
    long getLastUpdateDate();
    void setNeverShowRateDialog(boolean value);
    boolean getNeverShowRateDialog();
}
