/*
 * Declares the session calls made against a routing URL; each returns a RemoteResponse holding
 * either the value or a parsed error. Every call except loginToken needs an existing sid, and
 * params are passed as ready JSON text.
 */
package com.jalberix.wialon.remote.session

import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.model.Session

interface SessionApi {
    fun createLocatorUrl(
        routingUrl: String,
        params: String,
        sid: String
    ): RemoteResponse<String>

    fun loginToken(
        routingUrl: String,
        params: String
    ): RemoteResponse<Session>

    fun deleteToken(
        routingUrl: String,
        params: String,
        sid: String
    ): RemoteResponse<Unit>

    fun logout(
        routingUrl: String,
        sid: String
    ): RemoteResponse<Unit>

    fun checkSession(
        routingUrl: String,
        sid: String
    ): RemoteResponse<Unit>
}
