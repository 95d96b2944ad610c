package com.jalberix.wialon.local.session

// Mutable list initially holding the single given zone id.
class SessionStorageParseGeofenceValueClosure internal constructor(zoneId: Long) : java.util.ArrayList<Long>() {

    init {
        // Runs on construction, so every new instance starts with size one.
        add(zoneId)
    }
}
