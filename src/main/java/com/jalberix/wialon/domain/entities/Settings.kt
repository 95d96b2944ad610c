/*
 * Immutable snapshot of session and display preferences: map layer and type, clustering, unit
 * labels, geofences, traffic, alerts, ringtone, screen blocking and base URL; change it through
 * copy().
 */
package com.jalberix.wialon.domain.entities

data class Settings(
        val userId: Long,
        val sessionId: String,
        val currentMapLayer: Int,
        val currentMapType: Int,
        val isClustering: Boolean,
        val isClusteringAlreadyChangedAutomatically: Boolean,
        val isUseIcon: Boolean,
        val isUseUnitName: Boolean,
        val isUseGeofencesInsteadAddress: Boolean,
        val isShowGeofences: Boolean,
        val isShowZoomButton: Boolean,
        val isUseGoogleTraffic: Boolean,
        val isExpirationAlertFull: Boolean,
        val ringtoneId: Int,
        val blockScreenMode: Int,
        val baseUrl: String)
