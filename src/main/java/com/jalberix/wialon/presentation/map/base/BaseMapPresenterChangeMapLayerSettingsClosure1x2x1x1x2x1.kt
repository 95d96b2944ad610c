/*
 * View action that hands an already loaded Settings object to the map view.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.domain.entities.Settings
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class BaseMapPresenterChangeMapLayerSettingsClosure1x2x1x1x2x1(
        private val settings: Settings
) : MvpBasePresenter.ViewAction<BaseMapContract.ContractView> {

    /**
     * As a Mosby ViewAction it is meant for ifViewAttached, which runs it only with an attached
     * view.
     */
    override fun run(it: BaseMapContract.ContractView) {
        it.onSettingsLoaded(settings)
    }
}
