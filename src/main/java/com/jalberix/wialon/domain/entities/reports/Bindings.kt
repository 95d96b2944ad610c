/*
 * Holds three reassignable, nullable lists of Long values for unit, group and unit-by-group
 * bindings.
 */
package com.jalberix.wialon.domain.entities.reports

data class Bindings(
    var unitBindings: List<Long>?,
    var groupBindings: List<Long>?,
    var unitsByGroupBindings: List<Long>?
)
