/*
 * Defines the MVP contract for the geofence list. The presenter loads geofences, opens their
 * description, details, editing and creation, and copies, deletes or toggles them. The view is
 * answered through callbacks for loaded data, updated or deleted items, failures per operation,
 * and access decisions for geofences and notifications.
 */
package com.jalberix.wialon.presentation.geofences

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.geofences.geofencedetails.EditDescriptionController
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class GeoFencesContract {

    interface ContractView : BaseMvpView {
        fun reloadGeoFences()
        fun onGeoFencesLoaded(geoFences: List<GeoFenceWithVisibleState>)
        fun onFailureLoadGeoFences()
        fun onFailureDelete()
        fun onFailureCopy()
        fun onFailureChangeVisibility()
        fun itemDeleted(item: GeoFenceWithVisibleState)
        fun detailsReady(geoFence: GeoFenceDetails)
        fun accessDenied()
        fun hasAccess(resourcesWithAccess: Map<Long, Boolean>)
        fun hasNotificationAccess()
        fun notificationAccessDenied()
        fun showOnMap(item: GeoFenceWithVisibleState)
        fun geoFenceUpdated(item: GeoFenceWithVisibleState)
        /**
         * The view receives a list position as an Int.
         */
        fun onRestored(position: Int)
        fun onFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadGeoFences()
        /**
         * The listener type is bounded twice: it must be a Controller and also implement
         * EditDescriptionListener.
         */
        fun <T> showDescription(name: String, description: String?, listener: T, resourceId: Long, geoFenceId: Long, isCanCrud: Boolean)
                where T : Controller, T : EditDescriptionController.EditDescriptionListener
        /**
         * The defaults both make the geofence visible and show it on the map; callers pass false
         * to skip either.
         */
        fun makeGeoFenceVisible(item: GeoFenceWithVisibleState, showOnMap: Boolean = true, isVisible: Boolean = true)
        fun deleteGeoFence(item: GeoFenceWithVisibleState)
        fun loadGeoFenceDetails(item: GeoFenceWithVisibleState)
        /**
         * Whether notifications may be changed is supplied by the caller, not looked up by the
         * presenter; copyGeoFence does the same.
         */
        fun editGeoFence(listener: GeoFencesController, item: GeoFenceWithVisibleState, canCrudNotification: Boolean)
        fun copyGeoFence(geoFence: GeoFenceWithVisibleState, canCrudNotification: Boolean, namePostfix: String)
        fun createGeoFenceNotification(geoFence: GeoFenceWithVisibleState)
        /**
         * The listener here must be the concrete GeoFencesController, unlike showDescription,
         * which accepts any qualifying Controller.
         */
        fun createGeoFence(listener: GeoFencesController, canCrudNotification: Boolean)
    }
}
