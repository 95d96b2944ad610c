/*
 * Three optional lists of Long ids, one each for unit, group and units-by-group bindings.
 */
package com.jalberix.wialon.data.repository.reports

class BindingData(
    val unitBindings: List<Long>?, val groupBindings: List<Long>?, val unitsByGroupBindings: List<Long>?
)
