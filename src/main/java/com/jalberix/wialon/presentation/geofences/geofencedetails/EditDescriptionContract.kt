/*
 * Pairs a view with a Mosby presenter for editing a geofence description. The presenter takes both
 * ids and the text, and the view exposes geoFenceUpdated and onFailure.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class EditDescriptionContract {

    interface ContractView : BaseMvpView {
        fun geoFenceUpdated()

        fun onFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {

        fun updateGeoFenceDescription(
            resourceId: Long,
            geoFenceId: Long,
            currentDescription: String
        )
    }
}
