/*
 * Converts a remote Session into SessionData, copying fields in order and folding the session's
 * features into the user through toUserData.
 */
package com.jalberix.wialon.remote.session

import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.remote.item.toUserData
import com.jalberix.wialon.remote.model.Session

fun Session.toData(): SessionData {
    return SessionData(
        sessionId,
        ajaxVersion,
        localVersion,
        sessionStartTime,
        user.toUserData(features),
        baseUrl,
        gisGeocode,
        gisRender
    )
}
