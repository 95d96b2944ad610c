/*
 * Sends the edited geofence description to the update interactor and tells the view whether the
 * update failed or succeeded. Results that arrive while no view is attached are dropped.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFenceDescription
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class EditDescriptionPresenter @Inject constructor(
        private val updateGeoFenceDescription: UpdateGeoFenceDescription
) : MvpBasePresenter<EditDescriptionContract.ContractView>(),
        EditDescriptionContract.Presenter {

    override fun updateGeoFenceDescription(resourceId: Long, geoFenceId: Long, currentDescription: String) {
        updateGeoFenceDescription.params(resourceId, geoFenceId, currentDescription).execute {
            // The left branch of either is the failure and the right branch is the success.
            it.either(
                    { ifViewAttached { it.onFailure() }},
                    {ifViewAttached { it.geoFenceUpdated() }}

            )
        }
    }

}
