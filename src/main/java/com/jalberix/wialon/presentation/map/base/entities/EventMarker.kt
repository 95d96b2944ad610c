/*
 * Holds one EventMarkerData, fixed at construction because data is read-only.
 */
package com.jalberix.wialon.presentation.map.base.entities

class EventMarker(val data: EventMarkerData)
