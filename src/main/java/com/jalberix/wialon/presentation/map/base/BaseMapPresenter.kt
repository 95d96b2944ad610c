/*
 * Drives a map screen: it starts and stops device location tracking, loads and applies map
 * settings, and decides what a long press on the map leads to. Event subscriptions are stored as
 * id strings, where an empty string means no active subscription, so repeated start or load calls
 * do not subscribe twice. A long press runs two access checks one after another, and the recorded
 * geofence flag then picks the follow-up view action. detachView drops every subscription and
 * stops location listening.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.ApplyAppSettings
import com.jalberix.wialon.domain.interactor.CanCrudNotification
import com.jalberix.wialon.domain.interactor.GetAllUnits
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences
import com.jalberix.wialon.domain.interactor.location.GetLocation
import com.jalberix.wialon.domain.interactor.location.ListenLocation
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.IntentNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class BaseMapPresenter @Inject constructor(
        internal var loadSettings: LoadSettings,
        private val subscriber: EventSubscriber,
        private val listenLocation: ListenLocation,
        private val getLocation: GetLocation,
        internal val applyAppSettings: ApplyAppSettings,
        internal val getAllUnits: GetAllUnits,
        internal val intentNavigator: IntentNavigator,
        private val canCrudGeoFences: CanCrudGeoFences,
        private val canCrudNotification: CanCrudNotification,
        private var navigator: AppNavigator
) : MvpBasePresenter<BaseMapContract.ContractView>(), BaseMapContract.Presenter {

    companion object {
        const val TOO_MANY_UNITS_COUNT = 100
    }

    /**
     * Set by handleAccessResult and read by showNavigationAppsOrLongClickMenu; false until a
     * long-press check completes.
     */
    private var canCrudGeoFencesFlag = false
    /**
     * Forwarded to the geofence editor by goToCreateGeoFence; starts false.
     */
    internal var canCrudNotificationsFlag = false
    /**
     * Cleared after a clustering change has reloaded settings into an attached view.
     */
    internal var isDialogShown = false

    /**
     * Each id is reset to empty after unsubscribing, so a later call subscribes again.
     */
    private var subscriberLocationUpdate = ""
    private var subscriberSettingsUpdateId = ""
    private var subscriberSessionUpdateId = ""

    internal var allUnits = listOf<AppUnit>()

    override fun startLocationUpdate() {
        // Continuous listening is switched on, and a one-off location is also requested rather
        // than waiting for the first LOCATION_UPDATE event.
        listenLocation.params(true).execute(BaseMapPresenterStartLocationUpdateClosure)

        getLocation.execute(BaseMapPresenterStartLocationUpdateClosure2(this))

        // Each LOCATION_UPDATE event then calls updateMyLocation, which fetches the location
        // again.
        if (subscriberLocationUpdate.isEmpty()) {
            subscriberLocationUpdate = subscriber.subscribe(Event.LOCATION_UPDATE) {
                updateMyLocation()
            }
        }
    }

    override fun detachView() {
        super.detachView()
        unsubscribeFromUpdates()
        stopLocationUpdate()
    }

    override fun stopLocationUpdate() {
        listenLocation.params(false).execute(BaseMapPresenterStopLocationUpdateClosure)

        subscriber.unsubscribe(subscriberLocationUpdate)
        subscriberLocationUpdate = ""
    }

    override fun updateMyLocation() {
        getLocation.execute(BaseMapPresenterUpdateMyLocationClosure(this))
    }

    override fun loadSettings(isNotificationMap: Boolean, isGeofenceMap: Boolean) {
        // The handlers keep the flags from the first call; a later call with other flags reloads
        // once with them, but events still replay the first pair.
        if (subscriberSettingsUpdateId.isEmpty()) {
            subscriberSettingsUpdateId = subscriber.subscribe(Event.USER_UPDATE) {
                loadSettings(isNotificationMap, isGeofenceMap)
            }
        }

        if (subscriberSessionUpdateId.isEmpty()) {
            subscriberSessionUpdateId = subscriber.subscribe(Event.SESSION_RESTORED) {
                loadSettings(isNotificationMap, isGeofenceMap)
            }
        }
        // The closure takes the geofence flag before the notification flag, the reverse of this
        // method's parameter order.
        loadSettings.execute(BaseMapPresenterLoadSettingsClosure3(this, isGeofenceMap, isNotificationMap))
    }

    override fun changeClusteringSettings() {
        // Each failure is ignored; on success, defaults are applied and settings reloaded,
        // reaching the view only if it is attached.
        applyAppSettings.params(isClustering = true, isClusteringAlreadyChanged = true).execute {
            it.either({ }, {
                applyAppSettings.params().execute {
                    loadSettings.execute {
                        it.either({ }, { settings ->
                            ifViewAttached {
                                it.onSettingsLoaded(settings)
                                isDialogShown = false
                            }
                        })
                    }
                }
            })
        }
    }

    override fun changeMapLayerSettings(mapLayer: Int) {
        applyAppSettings.params(mapLayer).execute(BaseMapPresenterChangeMapLayerSettingsClosure(this))
    }

    override fun onMapLongClick(lat: Double, lon: Double, z: Int) {
        canCrudGeoFences.execute(BaseMapPresenterOnMapLongClickClosure(this, lat, lon, z))
    }

    internal fun handleAccessResult(access: Map<Long, Boolean>, lat: Double, lon: Double, z: Int) {
        // Any entry counts as access, whatever its Boolean; for example, a map holding only 5 to
        // false still sets the flag to true.
        canCrudGeoFencesFlag = access.isNotEmpty()

        // The coordinates are carried on so the long-press flow can continue after the
        // notification check.
        canCrudNotification.execute(BaseMapPresenterHandleAccessResultClosure(this, lat, lon, z))
    }

    internal fun showNavigationAppsOrLongClickMenu(lat: Double, lon: Double, z: Int) {
        if (canCrudGeoFencesFlag) {
            // Without geofence rights, navigation opens directly, but still only while a view is
            // attached.
            ifViewAttached(BaseMapPresenterShowNavigationAppsOrLongClickMenuClosure(lat, lon, z))
        } else {
            ifViewAttached {
                intentNavigator.showNavigatorOrStreetView(lat, lon, z)
            }
        }
    }

    override fun goToCreateGeoFence() {
        navigator.editGeoFence(null, null, canCrudNotification = canCrudNotificationsFlag, isFromLongTapMenu = true)
    }

    override fun goToNavigationAppsChooser(lat: Double, lon: Double, z: Int) {
        // Unlike the long-press path, this call does not check that a view is attached.
        intentNavigator.showNavigatorOrStreetView(lat, lon, z)
    }

    override fun unsubscribeFromUpdates() {
        // The location subscription is left alone here; stopLocationUpdate clears it.
        subscriber.unsubscribe(subscriberSettingsUpdateId)
        subscriber.unsubscribe(subscriberSessionUpdateId)
        subscriberSettingsUpdateId = ""
        subscriberSessionUpdateId = ""
    }
}
