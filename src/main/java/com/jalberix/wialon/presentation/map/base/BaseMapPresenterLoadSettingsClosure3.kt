/*
 * Reacts to loaded settings by fetching all units and storing them on the presenter. If a view is
 * attached, it then either hands the settings to the view or warns about too many units. Failures
 * of either load are ignored.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Settings

internal class BaseMapPresenterLoadSettingsClosure3(
        private val presenter: BaseMapPresenter,
        private val isGeofenceMap: Boolean,
        private val isNotificationMap: Boolean
) : (Either<Failure, Settings>) -> Unit {
    override fun invoke(it: Either<Failure, Settings>) {
        it.either({}, { settings ->
            presenter.getAllUnits.execute {
                it.either({}, { units: List<AppUnit> ->
                    presenter.allUnits = units
                    presenter.ifViewAttached { view ->
                        if (!(!isGeofenceMap && !isNotificationMap && presenter.allUnits.size > BaseMapPresenter.TOO_MANY_UNITS_COUNT && !settings.isClustering) || settings.isClusteringAlreadyChangedAutomatically) {
                            view.onSettingsLoaded(settings)
                        } else {
                            // The isDialogShown guard shows the dialog at most once while the flag
                            // stays true. Later loads then send nothing to the view.
                            if (!presenter.isDialogShown) {
                                presenter.isDialogShown = true
                                view.showTooManyUnitsDialog()
                            }

                        }
                    }
                })
            }
        })
    }
}
