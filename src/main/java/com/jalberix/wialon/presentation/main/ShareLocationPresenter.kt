/*
 * Builds the location-sharing link for the view and logs an analytics event for each request.
 */
package com.jalberix.wialon.presentation.main

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.CreateLocatorUrl
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class ShareLocationPresenter @Inject constructor(private val locatorUrlCreator: CreateLocatorUrl,
                                                 private val analyticsPostEvent: AnalyticsPostEvent) :
        MvpBasePresenter<ShareLocationContract.ContractView>(),
        ShareLocationContract.Presenter {

    override fun createLocatorUrl(time: Long, ids: LongArray) {
        // A failure reaches the view as an empty string, which the view treats as an error.
        locatorUrlCreator.params(time, ids).execute { it.either({ ifViewAttached { it.onLocatorUrlCreated("") } })
        { ifViewAttached { view -> view.onLocatorUrlCreated(it) } } }
        // The event is posted as soon as the request starts and does not wait for its result. One
        // id counts as the unit menu, several count as the group menu, and an empty array sends no
        // event.
        if (ids.isNotEmpty()) {
            val menu = if (ids.size == 1) "unit_menu" else "group_menu"
            analyticsPostEvent.params(AnalyticsEvent(menu, "type", "SHARE_LOCATION")).execute { }
        }
    }
}
