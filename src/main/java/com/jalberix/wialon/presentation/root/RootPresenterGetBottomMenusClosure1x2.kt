/*
 * Turns the loaded bottom menu items into view models, updates the report, notification and
 * geofence editor flags in Features from them, and passes the visible items to the view. All of
 * this happens only while a view is attached; the notification dialog check runs afterwards either
 * way.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem
import com.jalberix.wialon.presentation.mapper.toModel
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class RootPresenterGetBottomMenusClosure1x2(private val presenter: RootPresenter) :
        (List<NavigationMenuItem>) -> Unit {

    override fun invoke(items: List<NavigationMenuItem>) {
        presenter.ifViewAttached(object : MvpBasePresenter.ViewAction<RootContract.ContractView> {
            override fun run(view: RootContract.ContractView) {
                // Menu ids: 2 - reports, 3 - notifications, 4 - geofences editor
                items.toModel().filter { !it.isAvailable || it.isAvailable && !it.isVisible }
                        .forEach { model ->
                            when (model.id) {
                                NavigationMenuItemModel.REPORTS -> Features.isShowReportsLocal = false
                                NavigationMenuItemModel.NOTIFICATIONS -> {
                                    Features.isPushAvailableLocal = false
                                    Features.isShowNotificationsLocal = false
                                }
                                NavigationMenuItemModel.GEOFENCES -> Features.isShowGeoFencesEditorLocal = false
                            }
                        }

                // This pass runs after the clearing pass, so if one id appears twice with
                // different states, the set flag wins; ids other than the three are ignored.
                val visibleItems = items.toModel()
                        .filter { it.isVisible && it.isAvailable }
                visibleItems.forEach { model ->
                    when (model.id) {
                        NavigationMenuItemModel.REPORTS -> Features.isShowReportsLocal = true
                        NavigationMenuItemModel.NOTIFICATIONS -> {
                            Features.isPushAvailableLocal = true
                            Features.isShowNotificationsLocal = true
                        }
                        NavigationMenuItemModel.GEOFENCES -> Features.isShowGeoFencesEditorLocal = true
                    }
                }

                view.setMenu(visibleItems)
            }
        })
        // Runs whether or not a view was attached.
        presenter.checkNotificationsDialog()
    }

}
