/*
 * Builds the request parameters for detailed account data and passes them, with the API URL from
 * UrlHelper, to ExpirationApi. The RemoteResponse then goes through checkError, which returns the
 * ExpirationData.
 */
package com.jalberix.wialon.remote.expiration

import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote
import com.jalberix.wialon.remote.api.BaseService

class ExpirationService(
        private val expirationApi: ExpirationApi,
        private val urlHelper: UrlHelper
) : BaseService(), ExpirationRemote {

    companion object {
        const val TYPE_MINIMAL_INFORMATION = 1
        const val TYPE_DETAILED_INFORMATION = 2
    }

    override fun loadExpirationData(sid: String): ExpirationData {
        val params = JsonObject().apply {
            // With the detailed type, paramsJson serializes to {"type":2}.
            addProperty("type", TYPE_DETAILED_INFORMATION)
        }
        // urlHelper.apiUrl is read on every call, so each request uses the value it holds at that
        // moment.
        return checkError(expirationApi.loadExpirationData(urlHelper.apiUrl, params.toString(), sid))
    }

}
