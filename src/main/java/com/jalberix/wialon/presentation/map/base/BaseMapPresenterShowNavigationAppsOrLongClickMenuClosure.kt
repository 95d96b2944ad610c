/*
 * A view action that, when run, opens the long-click dialog for the point and zoom captured at
 * construction.
 */
package com.jalberix.wialon.presentation.map.base

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class BaseMapPresenterShowNavigationAppsOrLongClickMenuClosure(
        private val lat: Double,
        private val lon: Double,
        private val z: Int
) : MvpBasePresenter.ViewAction<BaseMapContract.ContractView> {
    override fun run(view: BaseMapContract.ContractView) {
        view.showMapLongClickDialog(lat, lon, z)
    }
}
