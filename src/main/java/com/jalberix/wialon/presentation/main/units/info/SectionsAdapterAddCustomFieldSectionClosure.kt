package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.domain.core.NaturalOrderComparator

// Orders custom fields by name in natural order
object SectionsAdapterAddCustomFieldSectionClosure : Comparator<Pair<String, String>> {
    override fun compare(left: Pair<String, String>, right: Pair<String, String>): Int {
        // Only names are compared, so pairs with equal names compare as 0 whatever their values.
        return NaturalOrderComparator().compare(left.first, right.first)
    }
}
