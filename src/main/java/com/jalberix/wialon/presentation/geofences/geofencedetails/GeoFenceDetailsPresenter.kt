/*
 * Presenter for the geofence details screen: each public method puts its arguments into a domain
 * interactor and runs it with a callback, and results reach the view only through ifViewAttached.
 * Updating builds a new GeoFenceDetails by laying the edited fields over the stored one. Creating
 * chains a visibility change after the create request, so the view is told of success only when
 * both requests succeed. The resource measure is fetched for a given resource id or, when the id
 * is null, for the current resource. isFromNotification is passed unchanged to the view callbacks.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFencePoint
import com.jalberix.wialon.domain.interactor.GetCurrentResourceMeasure
import com.jalberix.wialon.domain.interactor.GetResourceMeasure
import com.jalberix.wialon.domain.interactor.ResolveAddress
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFenceVisibility
import com.jalberix.wialon.domain.interactor.geofence.CreateGeoFence
import com.jalberix.wialon.domain.interactor.geofence.LoadGeoFenceDetails
import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFence
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsContract.ContractView
import com.jalberix.wialon.presentation.geofences.toPresentation
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class GeoFenceDetailsPresenter @Inject constructor(
    private val navigator: AppNavigator,
    private val loadGeoFenceDetails: LoadGeoFenceDetails,
    private val updateGeoFence: UpdateGeoFence,
    private val createGeoFence: CreateGeoFence,
    private val resolveAddress: ResolveAddress,
    private val getResourceMeasure: GetResourceMeasure,
    private val getCurrentResourceMeasure: GetCurrentResourceMeasure,
    private val changeGeoFenceVisibility: ChangeGeoFenceVisibility
) : MvpBasePresenter<ContractView>(), GeoFenceDetailsContract.Presenter {

    /**
     * Details are looked up by the item's resource id and geofence id, and the result goes to a
     * separate callback object that holds this presenter.
     */
    override fun loadGeoFenceDetails(item: GeoFenceWithVisibleState) {
        loadGeoFenceDetails.params(item.resourceId, item.id, true).execute(
            GeoFenceDetailsPresenterLoadGeoFenceDetailsClosure(this)
        )
    }

    override fun updateGeoFence(
        geoFence: GeoFenceDetails,
        currentName: String?,
        currentDescription: String?,
        minVisibility: Int?,
        maxVisibility: Int?,
        type: Int,
        icon: String?,
        currentColor: Int?,
        point: GeoFencePoint?,
        isFromNotification: Boolean
    ) {
        // Each nullable argument falls back to the stored value, so passing null for the name,
        // color, zoom range or description leaves that field unchanged.
        val updatedGeoFence = GeoFenceDetails(
            geoFence.resourceId,
            geoFence.geoFenceId,
            currentName ?: geoFence.name,
            currentColor ?: geoFence.color,
            null,
            minVisibility ?: geoFence.minVisibleZoom,
            maxVisibility ?: geoFence.maxVisibleZoom,
            null,
            currentDescription ?: geoFence.description
        )

        // A supplied point replaces the whole outline: a stored geofence with 5 points, updated
        // with one point, ends up with a single point. Without a point, the stored points are
        // copied.
        val mutablePoints = mutableListOf<GeoFencePoint>()
        if (point != null) mutablePoints.add(point) else mutablePoints.addAll(geoFence.points)

        updatedGeoFence.points = mutablePoints.toList()
        // wParam is always carried over from the stored geofence, type always comes from the
        // argument, and a null icon is stored as an empty string.
        updatedGeoFence.wParam = geoFence.wParam
        updatedGeoFence.type = type
        updatedGeoFence.icon = icon ?: ""

        updateGeoFence.params(updatedGeoFence)
            .execute(GeoFenceDetailsPresenterUpdateGeoFenceClosure2(this, isFromNotification))
    }

    /**
     * With a resource id, a failure is dropped and the loaded measure goes to the view if it is
     * still attached; a null id asks for the current resource's measure instead.
     */
    override fun getResourceMeasure(resourceId: Long?) {
        if (resourceId != null) {
            getResourceMeasure.param(resourceId)
                .execute {
                    it.either({}, { measure ->
                        ifViewAttached { view -> view.onResourceMeasureLoaded(measure) }
                    })
                }
        } else {
            getCurrentResourceMeasure.execute(GeoFenceDetailsPresenterGetResourceMeasureClosure2(this))
        }
    }

    override fun resolveAddress(latitude: Double, longitude: Double) {
        resolveAddress.params(latitude, longitude).execute(GeoFenceDetailsPresenterResolveAddressClosure(this))
    }

    override fun createGeoFence(
        currentName: String,
        currentDescription: String,
        minVisibility: Int,
        maxVisibility: Int,
        currentColor: Int?,
        point: GeoFencePoint,
        isFromNotification: Boolean
    ) {
        // currentColor is asserted non-null here, so a call with null throws before any request is
        // made.
        createGeoFence.params(
            currentName,
            currentDescription,
            minVisibility,
            maxVisibility,
            currentColor!!,
            point
        ).execute {
            // Both the create request and the visibility change that follows it report failure
            // through onFailure. geoFenceCreated is called only once the new geofence has been
            // made visible.
            it.either(
                { ifViewAttached { view -> view.onFailure(isFromNotification) } },
                { geoFence ->
                    ifViewAttached { view ->
                        changeGeoFenceVisibility.params(
                            geoFence.resourceId,
                            geoFence.id,
                            true
                        ).execute {
                            it.either(
                                { ifViewAttached { view.onFailure(isFromNotification) } },
                                { view.geoFenceCreated(geoFence.toPresentation(), isFromNotification) }
                            )
                        }
                    }
                }
            )
        }
    }
}
