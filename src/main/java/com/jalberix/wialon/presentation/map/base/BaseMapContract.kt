/*
 * Declares the view and presenter interfaces shared by map screens in the Mosby MVP setup: the
 * presenter loads settings, starts and stops location updates and handles long clicks, layer and
 * clustering changes, while the view receives settings and locations and shows dialogs or
 * recentres.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class BaseMapContract {
    interface ContractView: BaseMvpView {
        fun onSettingsLoaded(settings: Settings)
        fun centerOnGreenwich()
        fun showTooManyUnitsDialog()
        fun showMapLongClickDialog(lat: Double, lon: Double, z: Int)
        fun onLocationLoaded(location: Location)
    }

    interface Presenter : MvpPresenter<ContractView> {
        /**
         * Callers may omit isGeofenceMap, which then defaults to false.
         */
        fun loadSettings(isNotificationMap: Boolean, isGeofenceMap: Boolean = false)
        fun startLocationUpdate()
        fun updateMyLocation()
        fun stopLocationUpdate()
        fun unsubscribeFromUpdates()
        fun changeClusteringSettings()
        fun goToNavigationAppsChooser(lat: Double, lon: Double, z: Int)
        fun onMapLongClick(lat: Double, lon: Double, z: Int)
        fun changeMapLayerSettings(mapLayer: Int)
        fun goToCreateGeoFence()
    }
}
