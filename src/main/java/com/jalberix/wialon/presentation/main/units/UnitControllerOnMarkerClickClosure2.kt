/*
 * Orders simple unit models by name through NaturalOrderComparator, and builds a new comparator
 * instance for every comparison.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.presentation.model.SimpleUnitModel

internal object UnitControllerOnMarkerClickClosure2 : Comparator<SimpleUnitModel> {
    override fun compare(o1: SimpleUnitModel, o2: SimpleUnitModel): Int {
        return NaturalOrderComparator().compare(o1.name, o2.name)
    }
}
