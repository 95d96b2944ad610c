/*
 * Lets a screen switch to another unit. resetSelection is optional and does nothing by default.
 */
package com.jalberix.wialon.presentation.main.units

interface UnitChangeable {
    fun changeUnit(unitId: UnitId, unitName: String)
    fun resetSelection() {}
}
