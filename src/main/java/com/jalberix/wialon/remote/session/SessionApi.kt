package com.jalberix.wialon.remote.session

import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.model.Session

interface SessionApi {
    fun createLocatorUrl(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<String>

    fun loginToken(
        endpoint: String,
        paramsJson: String
    ): RemoteResponse<Session>

    fun deleteToken(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<Unit>

    fun logout(
        endpoint: String,
        sid: String
    ): RemoteResponse<Unit>

    fun checkSession(
        endpoint: String,
        sid: String
    ): RemoteResponse<Unit>
}
