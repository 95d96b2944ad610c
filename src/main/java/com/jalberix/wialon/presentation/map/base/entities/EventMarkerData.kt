/*
 * Groups an event's required start marker with optional end marker and route objects.
 */
package com.jalberix.wialon.presentation.map.base.entities

data class EventMarkerData(
    var startMarker : Any,
    var endMarker : Any? = null,
    var route : Any? = null,
    var speedingRoute : Any? = null,
    var routeBg : Any? = null
)
