/*
 * Failure handler that ignores the Failure it receives and always passes a fixed message to e.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.e
import com.jalberix.wialon.domain.core.failure.Failure

internal object UnitInfoPresenterUpdateCountersClosure1x1 : (Failure) -> Unit {
    override fun invoke(it: Failure) {
        e("Get unit Failure")
    }
}
