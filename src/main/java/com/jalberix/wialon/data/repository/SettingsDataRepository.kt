/*
 * Keeps the user's map and display settings in two local stores and queues the changes meant for
 * the server. loadSettings reads both stores into one Settings value. Each save method compares
 * the new value with the stored one and, only on a change, writes it and notifies SETTINGS_UPDATE.
 * Values held in sessionLocal are also put into the shared map under a short key, and saveSettings
 * later sends that map in one batch with the session user and id, then empties it. Values held in
 * appSettingsLocal stay on the device and are not queued.
 */
package com.jalberix.wialon.data.repository

import android.content.Context
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class SettingsDataRepository @Inject constructor(
    private val context: Context,
    private val sessionLocal: SessionLocal,
    private val appSettingsLocal: AppSettingsLocal,
    private val batchRemote: BatchRemote,
    private val eventObservable: EventObservable
) : SettingsRepository {

    // Changed user properties waiting to be sent to the server
    val map: MutableMap<String, String> = mutableMapOf()

    override fun getServerUrl(): String = sessionLocal.getServerUrl()

    override fun canChangeServer(): Boolean = sessionLocal.canChangeServer()

    override fun loadSettings(): Settings {
        // baseUrl is the current UrlSource.mainApiUrl, which AccountDataRepository overwrites when
        // an account's token is fetched.
        return Settings(
            userId = sessionLocal.userId,
            sessionId = sessionLocal.sid,
            currentMapLayer = sessionLocal.mapLayer,
            currentMapType = sessionLocal.mapType,
            isClustering = sessionLocal.isGroupUnits,
            isClusteringAlreadyChangedAutomatically = appSettingsLocal.isClusteringAlreadyChangedAutomatically,
            isUseIcon = sessionLocal.isUseUnitIcon,
            isUseUnitName = sessionLocal.isUseUnitName,
            isUseGeofencesInsteadAddress = sessionLocal.isUseGeoFencesInsteadAddress,
            isShowGeofences = sessionLocal.isUseGeoFences,
            isShowZoomButton = appSettingsLocal.showZoomButton,
            isUseGoogleTraffic = sessionLocal.isUseGoogleTraffic,
            isExpirationAlertFull = sessionLocal.isExpirationAlertFull(),
            ringtoneId = appSettingsLocal.ringtoneId,
            blockScreenMode = appSettingsLocal.blockScreenMode,
            baseUrl = UrlSource.mainApiUrl
        )
    }

    override fun saveSettings() {
        // Nothing is sent when no session-backed setting changed since the last send. clear runs
        // only after the update call returns, so if that call throws, the queued values remain for
        // the next attempt.
        if (!map.isEmpty()) {
            with(map) {
                batchRemote.updateUserProperties(sessionLocal.userId, this, sessionLocal.sid)
                clear()
            }
        }
    }

    override fun saveClusteringAlreadyChangedAutomatically(value: Boolean) {
        // Values held only in appSettingsLocal (this flag, block screen mode, zoom button,
        // ringtone) change on the device and fire the event, but add nothing to the server queue.
        if (value != appSettingsLocal.isClusteringAlreadyChangedAutomatically) {
            appSettingsLocal.isClusteringAlreadyChangedAutomatically = value
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveBlockScreenMode(mode: Int) {
        if (mode != appSettingsLocal.blockScreenMode) {
            appSettingsLocal.blockScreenMode = mode
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveMapLayer(layer: Int) {
        if (layer != sessionLocal.mapLayer) {
            sessionLocal.setMapLayer(layer)
            // Queued as the decimal text of the layer, e.g. layer 2 is queued as "2".
            map["m_ml"] = layer.toString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    // Checks the notification access bit of the current resource
    override fun canCrudNotification(): Boolean = (sessionLocal.getCurrentResourceAccess()
        ?: 0L) and 0x200000L == 0x200000L

    // Checks the geofence access bit of the current resource and of every resource
    override fun canCrudGeoFences(): Map<Long, Boolean> {
        // This local map hides the pending-properties field, so only the returned result is filled
        // here.
        val map = mutableMapOf<Long, Boolean>()
        // A missing current access counts as 0, so the bit test fails and an empty map is
        // returned, not one with false entries.
        if ((sessionLocal.getCurrentResourceAccess()
                ?: 0L) and 0x2000000L == 0x2000000L
        ) {
            // Each resource maps to whether its own access value has the same bit set: 0x2000001
            // gives true, 0x1 gives false.
            sessionLocal.allResourcesAccess.forEach {
                (key, value) -> map.put(key, 0x2000000L == value and 0x2000000L)
            }
        }
        return map
    }

    override fun saveClustering(isClustering: Boolean) {
        if (isClustering != sessionLocal.isGroupUnits) {
            with(sessionLocal) { setUseGroupUnits(isClustering) }
            map["m_gu"] = isClustering.toIntString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveUseIcon(isUseIcon: Boolean) {
        if (isUseIcon != sessionLocal.isUseUnitIcon) {
            with(sessionLocal) { setUseUnitIcon(isUseIcon) }
            map["m_ui"] = isUseIcon.toIntString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveUseName(isUseUnitName: Boolean) {
        if (isUseUnitName != sessionLocal.isUseUnitName) {
            sessionLocal.setUseUnitName(isUseUnitName)
            map["m_un"] = isUseUnitName.toIntString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveGeoFences(isUseGeofences: Boolean) {
        if (isUseGeofences != sessionLocal.isUseGeoFences) {
            with(sessionLocal) { setUseGeoFences(isUseGeofences) }
            map["m_ge"] = isUseGeofences.toIntString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveGeoFencesInsteadLayer(isUseGeoFencesInsteadLayer: Boolean) {
        if (isUseGeoFencesInsteadLayer != sessionLocal.isUseGeoFencesInsteadAddress) {
            with(sessionLocal) { setUseGeoFencesInsteadAddress(isUseGeoFencesInsteadLayer) }
            map["m_gia"] = isUseGeoFencesInsteadLayer.toIntString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveUseGoogleTraffic(useGoogleTraffic: Boolean) {
        if (sessionLocal.isUseGoogleTraffic != useGoogleTraffic) {
            with(sessionLocal) { setUseGoogleTraffic(useGoogleTraffic) }
            map["m_mt"] = useGoogleTraffic.toIntString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveShowZoomButton(showZoomButton: Boolean) {
        if (appSettingsLocal.showZoomButton != showZoomButton) {
            appSettingsLocal.showZoomButton = showZoomButton
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveRingtoneId(ringtoneId: Int) {
        if (appSettingsLocal.ringtoneId != ringtoneId) {
            appSettingsLocal.ringtoneId = ringtoneId
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    /**
     * Encodes true as "1" and false as "0" for the user-property values queued in map.
     */
    private fun Boolean.toIntString(): String = if (this) "1" else "0"
}
