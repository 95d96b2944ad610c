/*
 * Turns on a fixed list of switches in the shared Features object, with every value set to true.
 */
package com.jalberix.wialon.initializer

import com.jalberix.wialon.data.Features

import javax.inject.Inject

class FeaturesInitializer @Inject constructor() : Initializer {
    /**
     * Code that reads Features before this runs sees the earlier values, so this must run early.
     */
    override fun initialize() {
        Features.isShowGeoFencesEditorLocal = true
        Features.isShowDashboardLocal = true
        Features.isShowYandexMap = true
        Features.isGoogleServicesAvailable = true
        Features.isOwnGoogleServicesAvailable = true
        Features.isShowReportsLocal = true
        Features.isShowNotificationsLocal = true
        Features.isPushAvailableLocal = true
        Features.isSensorsAvailableLocal = true
        Features.isLocatorAvailable = true
    }
}
