/*
 * Failure callback for a map-layer settings step; it ignores the failure.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.domain.core.failure.Failure

internal object BaseMapPresenterChangeMapLayerSettingsClosure1x1 : (Failure) -> Unit {
    override fun invoke(it: Failure) {

    }
}
