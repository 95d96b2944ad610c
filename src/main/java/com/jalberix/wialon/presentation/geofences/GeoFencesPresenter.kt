/*
 * Drives the geofence list screen. It loads the list along with the CanCrudGeoFences and
 * CanCrudNotification checks, and turns each menu action into an analytics event followed by a
 * use-case call or an AppNavigator navigation. Use-case results come back through callback objects
 * or lambdas that are given this presenter and reach the view through ifViewAttached. Event
 * subscriptions are registered only inside loadGeoFences, so automatic reloads begin only after it
 * has been called once.
 */
package com.jalberix.wialon.presentation.geofences

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.CanCrudNotification
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFenceVisibility
import com.jalberix.wialon.domain.interactor.geofence.CopyGeoFence
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFence
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesWithVisibility
import com.jalberix.wialon.domain.interactor.geofence.LoadGeoFenceDetails
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.geofences.geofencedetails.EditDescriptionController
import javax.inject.Inject

/**
 * The subscriber is passed to BaseMvpPresenter, and every other injected dependency is kept as a
 * private field.
 */
class GeoFencesPresenter @Inject constructor(private val navigator: AppNavigator,
                                             private val getGeoFences: GetGeoFencesWithVisibility,
                                             private val changeGeoFenceVisibility: ChangeGeoFenceVisibility,
                                             private val deleteGeoFence: DeleteGeoFence,
                                             private val canCrudGeoFences: CanCrudGeoFences,
                                             private val canCrudNotification: CanCrudNotification,
                                             private val loadGeoFenceDetails: LoadGeoFenceDetails,
                                             private val copyGeoFence: CopyGeoFence,
                                             private val analyticsPostEvent: AnalyticsPostEvent,
                                             subscriber: EventSubscriber) : BaseMvpPresenter<GeoFencesContract.ContractView>(subscriber),
    GeoFencesContract.Presenter {

    override fun loadGeoFences() {
        // Each of these three subscriptions reruns this whole method when its event fires, so the
        // two checks and the list query run again. The first two subscriptions also notify the
        // view afterwards through their own closure objects.
        subscribe(Event.ZONE_VISIBILITY_UPDATE) {
            loadGeoFences()
            ifViewAttached(GeoFencesPresenterLoadGeoFencesClosure1x1)
        }
        subscribe(Event.SESSION_RESTORED) {
            loadGeoFences()
            ifViewAttached(GeoFencesPresenterLoadGeoFencesClosure2x1)
        }
        subscribe(Event.GEOFENCES_UPDATED) {
            loadGeoFences()
        }
        // The three use cases are started one after another, and each result handler is given this
        // presenter.
        canCrudGeoFences.execute(GeoFencesPresenterLoadGeoFencesClosure4(this))
        canCrudNotification.execute(GeoFencesPresenterLoadGeoFencesClosure5(this))
        getGeoFences.execute(GeoFencesPresenterLoadGeoFencesClosure6(this))
    }

    override fun <T> showDescription(name: String, description: String?, listener: T, resourceId: Long, geoFenceId: Long, isCanCrud: Boolean)
            where T : Controller, T : EditDescriptionController.EditDescriptionListener {
        // The analytics event is posted before navigating, and its result goes only to a callback,
        // so it does not hold up the navigation.
        analyticsPostEvent.params(AnalyticsEvent("geofence_menu", "type", "DESCRIPTION")).execute(GeoFencesPresenterShowDescriptionClosure)
        // The empty-description flag is worked out here. A null or "" description gives true, and
        // "Gate A" gives false.
        navigator.showDescription(name, description, listener, description.isNullOrEmpty(), resourceId, geoFenceId, isCanCrud)
    }

    override fun makeGeoFenceVisible(item: GeoFenceWithVisibleState, showOnMap: Boolean, isVisible: Boolean) {
        // Analytics is skipped when showOnMap is true. For example, showOnMap=false with
        // isVisible=false posts MAKE_GEOFENCE_INVISIBLE.
        if (!showOnMap) {
            analyticsPostEvent.params(AnalyticsEvent("geofence_menu", "type",
                if (isVisible) "MAKE_GEOFENCE_VISIBLE"
                else "MAKE_GEOFENCE_INVISIBLE")).execute(GeoFencesPresenterMakeGeoFenceVisibleClosure)
        }
        // The visibility change runs in both cases, and the callback keeps showOnMap and item so
        // it can handle the result.
        changeGeoFenceVisibility.params(item.resourceId, item.id, isVisible).execute(GeoFencesPresenterMakeGeoFenceVisibleClosure2(this, showOnMap, item))
    }

    override fun deleteGeoFence(item: GeoFenceWithVisibleState) {
        analyticsPostEvent.params(AnalyticsEvent("geofence_menu", "type", "DELETE_GEOFENCE")).execute {}
        // The result handler holds both this presenter and the item, so the outcome is reported
        // for this exact geofence.
        deleteGeoFence.params(item.resourceId, item.id).execute(GeoFencesPresenterDeleteGeoFenceClosure2(this, item))
    }

    override fun loadGeoFenceDetails(item: GeoFenceWithVisibleState) {
        loadGeoFenceDetails.params(item.resourceId, item.id).execute(GeoFencesPresenterLoadGeoFenceDetailsClosure(this))
    }

    /**
     * Inside this method, canCrudNotification is the Boolean parameter, which shadows the injected
     * use case of the same name. The same holds in copyGeoFence and createGeoFence.
     */
    override fun editGeoFence(listener: GeoFencesController, item: GeoFenceWithVisibleState, canCrudNotification: Boolean) {
        analyticsPostEvent.params(AnalyticsEvent("geofence_menu", "type", "EDIT_GEOFENCE")).execute(GeoFencesPresenterEditGeoFenceClosure)
        navigator.editGeoFence(listener, item, null, canCrudNotification)
    }

    override fun copyGeoFence(geoFence: GeoFenceWithVisibleState, canCrudNotification: Boolean, namePostfix: String) {
        analyticsPostEvent.params(AnalyticsEvent("geofence_menu", "type", "COPY_GEOFENCE")).execute {}
        // The first branch of either handles failure. On success, the copy is converted with
        // toPresentation and handed to geoFenceUpdated, so the view receives it as an updated
        // item.
        copyGeoFence.params(geoFence.resourceId, geoFence.id, namePostfix).execute {
            it.either(
                { ifViewAttached { view -> view.onFailureCopy() } },
                { copiedGeoFence -> ifViewAttached { view -> view.geoFenceUpdated(copiedGeoFence.toPresentation()) } })
        }
    }

    override fun createGeoFenceNotification(geoFence: GeoFenceWithVisibleState) {
        analyticsPostEvent.params(AnalyticsEvent("geofence_menu", "type", "CREATE_GEOFENCE_NOTIFICATION")).execute {}
        navigator.createGeoFenceNotification(geoFence)
    }

    /**
     * Creation reuses the edit navigation, passing null for both the item and the third argument.
     */
    override fun createGeoFence(listener: GeoFencesController, canCrudNotification: Boolean) {
        analyticsPostEvent.params(AnalyticsEvent("geofence_menu", "type", "CREATE_GEOFENCE")).execute {}
        navigator.editGeoFence(listener, null, null, canCrudNotification)
    }
}
