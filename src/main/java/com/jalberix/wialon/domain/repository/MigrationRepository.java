package com.jalberix.wialon.domain.repository;



/**
 * Declared in Java so that callers reach its getters and setters both as calls and as Kotlin properties, as they do.
 */
public interface MigrationRepository {
    boolean getZoomButtonSetting();
    boolean isMigrationNeeded();
    String getFcmToken();
    void setMigrationNeeded(boolean isMigrationNeeded);
    int getActiveScreenMode();
    int getRingtoneValue();
    void migrateBd();
}
