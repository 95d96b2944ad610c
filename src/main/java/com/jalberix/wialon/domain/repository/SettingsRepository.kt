package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Settings

interface SettingsRepository {
    val serverUrl: String?
    fun loadSettings(): Settings
    fun canCrudNotification(): Boolean
    fun canCrudGeoFences(): MutableMap<Long, Boolean>
    fun canChangeServer(): Boolean
    fun saveRingtoneId(ringtoneId: Int)
    fun saveMapLayer(mapType: Int)
    fun saveUseIcon(checkBox: Boolean)
    fun saveUseName(checkBox: Boolean)
    fun saveGeoFences(isChecked: Boolean)
    fun saveGeoFencesInsteadLayer(isChecked: Boolean)
    fun saveShowZoomButton(isChecked: Boolean)
    fun saveBlockScreenMode(screenMode: Int)
    fun saveClustering(isChecked: Boolean)
    fun saveUseGoogleTraffic(isChecked: Boolean)
    fun saveSettings()
    fun saveClusteringAlreadyChangedAutomatically(value: Boolean)
}
