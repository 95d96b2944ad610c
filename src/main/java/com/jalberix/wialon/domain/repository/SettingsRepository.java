package com.jalberix.wialon.domain.repository;

import com.jalberix.wialon.domain.entities.Settings;

/**
 * Declared in Java so that callers reach its getters and setters both as calls and as Kotlin properties, as they do.
 */
public interface SettingsRepository {
    String getServerUrl();
    boolean canChangeServer();
    Settings loadSettings();
    void saveSettings();
    void saveClusteringAlreadyChangedAutomatically(boolean value);
    void saveBlockScreenMode(int mode);
    void saveMapLayer(int layer);
    boolean canCrudNotification();
    java.util.Map<Long, Boolean> canCrudGeoFences();
    void saveClustering(boolean isClustering);
    void saveUseIcon(boolean isUseIcon);
    void saveUseName(boolean isUseUnitName);
    void saveGeoFences(boolean isUseGeofences);
    void saveGeoFencesInsteadLayer(boolean isUseGeoFencesInsteadLayer);
    void saveUseGoogleTraffic(boolean useGoogleTraffic);
    void saveShowZoomButton(boolean showZoomButton);
    void saveRingtoneId(int ringtoneId);
}
