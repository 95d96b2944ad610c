/*
 * Declares a converter whose convert method accepts an AppUnit and returns Unit.
 */
package com.jalberix.wialon.presentation.main.units.converter

import com.jalberix.wialon.domain.entities.AppUnit

class UnitListItemConverter() {

    fun convert(u: AppUnit) {
    }
}
