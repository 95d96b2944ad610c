/*
 * Holds one session's id, two version strings, start time, user item, optional features and base
 * and GIS addresses, all as mutable properties filled from the constructor.
 */
package com.jalberix.wialon.remote.model

class Session(sessionId: String, ajaxVersion: String, localVersion: String, sessionStartTime: Long, user: Item,
        features: Features?, baseUrl: String?, gisGeocode: String?, gisRender: String?) {

    var sessionId: String
    var ajaxVersion: String
    var localVersion: String
    var sessionStartTime: Long
    var user: Item
    var features: Features? = null
    var baseUrl: String? = null
    var gisGeocode: String? = null
    var gisRender: String? = null

    /**
     * The null defaults above are replaced here by the passed arguments, so after construction
     * every property holds its constructor value.
     */
    init {
        this.sessionId = sessionId
        this.ajaxVersion = ajaxVersion
        this.localVersion = localVersion
        this.sessionStartTime = sessionStartTime
        this.user = user
        this.features = features
        this.baseUrl = baseUrl
        this.gisGeocode = gisGeocode
        this.gisRender = gisRender
    }
}
