/*
 * Fetches geofences through the GetGeoFences use case and passes them, sorted by name, to the
 * view, or calls onFailure on error. Each result is delivered only if a view is attached when the
 * callback runs.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class TriggerTypeGeoFencePresenter @Inject constructor(private val getGeoFences: GetGeoFences) :
    MvpBasePresenter<TriggerTypeGeoFenceContract.ContractView>(), TriggerTypeGeoFenceContract.Presenter {
    override fun loadGeoFences() {
        // Names are compared in natural order, and a new NaturalOrderComparator is created for
        // each comparison.
        getGeoFences.execute { it.either(
            { ifViewAttached { it.onFailure() } },
            { geofences -> ifViewAttached { it.onGeoFencesLoaded(geofences.sortedWith(kotlin.Comparator { o1, o2 -> NaturalOrderComparator().compare(o1.name, o2.name) })) } }
        ) }
    }
}
