/*
 * Holds a session's id, versions, start time, user and optional server URLs.
 */
package com.jalberix.wialon.data.model

class SessionData(
        var sessionId: String,
        var ajaxVersion: String,
        var localVersion: String,
        var sessionStartTime: Long,
        var user: UserData,
        var baseUrl: String?,
        var gisGeocode: String?,
        var gisRender: String?
)
