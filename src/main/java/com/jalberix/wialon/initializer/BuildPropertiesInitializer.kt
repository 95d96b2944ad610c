/*
 * Copies build-time values into static holders that are read elsewhere at runtime.
 */
package com.jalberix.wialon.initializer

import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.UrlSource

import javax.inject.Inject

class BuildPropertiesInitializer @Inject constructor() : Initializer {
    override fun initialize() {
        UrlSource.isInternalGis = BuildConfig.INTERNAL_GIS
        BuildConfig.NAVIGATION_MENU_SETTINGS.let {
            // A null or empty build value leaves the current BuildConfigProperties setting in
            // place.
            if (!it.isNullOrEmpty()) {
                BuildConfigProperties.NAVIGATION_MENU_SETTINGS_STRING = it
            }
        }
    }

}
