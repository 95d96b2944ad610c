/*
 * Use case that saves a chosen subset of app settings. params copies every argument, nulls
 * included, into nullable fields and replaces whatever an earlier call set. run then saves each
 * non-null field through its own repository setter, so null means the setting is left untouched.
 * When no field except possibly isClusteringAlreadyChanged was given, run also calls saveSettings.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class ApplyAppSettings @Inject constructor(
        private val repository: SettingsRepository
) : UseCase<Unit>() {

    private var mapLayer: Int? = null
    private var isClustering: Boolean? = null
    private var isClusteringAlreadyChanged: Boolean? = null
    private var useIcon: Boolean? = null
    private var useName: Boolean? = null
    private var geofenceInsteadAddress: Boolean? = null
    private var geofences: Boolean? = null
    private var googleTraffic: Boolean? = null
    private var zoomButton: Boolean? = null
    private var ringtoneId: Int? = null
    private var blockScreenMode: Int? = null

    /**
     * Every argument defaults to null. A call such as params(layer = 2) therefore clears the other
     * ten fields, and run saves only the map layer.
     */
    fun params(
            layer: Int? = null,
            isClustering: Boolean? = null,
            isClusteringAlreadyChanged: Boolean? = null,
            useIcon: Boolean? = null,
            useName: Boolean? = null,
            googleTraffic: Boolean? = null,
            zoomButton: Boolean? = null,
            geofenceInsteadAddress: Boolean? = null,
            geofences: Boolean? = null,
            ringtoneId: Int? = null,
            blockScreenMode: Int? = null
    ): ApplyAppSettings {

        mapLayer = layer
        this.isClustering = isClustering
        this.isClusteringAlreadyChanged = isClusteringAlreadyChanged
        this.useIcon = useIcon
        this.useName = useName
        this.geofenceInsteadAddress = geofenceInsteadAddress
        this.geofences = geofences
        this.googleTraffic = googleTraffic
        this.zoomButton = zoomButton
        this.ringtoneId = ringtoneId
        this.blockScreenMode = blockScreenMode

        return this
    }

    override suspend fun run(): Either<Failure, Unit> {

        // Each let runs only for a non-null field. The saves happen in the order of these lines,
        // not in the order of the parameters.
        mapLayer?.let { layer -> repository.saveMapLayer(layer) }
        isClustering?.let { value -> repository.saveClustering(value) }
        isClusteringAlreadyChanged?.let { value -> repository.saveClusteringAlreadyChangedAutomatically(value) }
        useIcon?.let { value -> repository.saveUseIcon(value) }
        useName?.let { value -> repository.saveUseName(value) }
        geofenceInsteadAddress?.let { value -> repository.saveGeoFencesInsteadLayer(value) }
        geofences?.let { value -> repository.saveGeoFences(value) }
        googleTraffic?.let { value -> repository.saveUseGoogleTraffic(value) }
        zoomButton?.let { value -> repository.saveShowZoomButton(value) }
        ringtoneId?.let { id -> repository.saveRingtoneId(id) }
        blockScreenMode?.let { mode -> repository.saveBlockScreenMode(mode) }

        // isClusteringAlreadyChanged is not part of this test. params(isClusteringAlreadyChanged =
        // true) therefore saves that flag and also calls saveSettings, while params() with no
        // arguments calls only saveSettings.
        if (geofenceInsteadAddress == null &&
                useName == null &&
                useIcon == null &&
                zoomButton == null &&
                geofences == null &&
                googleTraffic == null &&
                mapLayer == null &&
                isClustering == null &&
                ringtoneId == null &&
                blockScreenMode == null) repository.saveSettings()

        return right(Unit)
    }
}
