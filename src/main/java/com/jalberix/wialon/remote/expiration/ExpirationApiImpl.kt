/*
 * Sends a core/get_account_data POST to the endpoint's ajax path and turns the HTTP reply into a
 * RemoteResponse with the shared parser.
 */
package com.jalberix.wialon.remote.expiration

import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.RemoteResponse

class ExpirationApiImpl(
        private val client: ApiClient
) : BaseApi(), ExpirationApi {

    override fun loadExpirationData(endpoint: String, paramsJson: String, sid: String): RemoteResponse<ExpirationData> = withTry {
        val url = "$endpoint/wialon/ajax.html"
        val params = ApiClient.Params().apply {
            put("svc", "core/get_account_data")
            put("params", paramsJson)
            put("sid", sid)
        }
        // The caller's paramsJson is passed through unchanged as the params field.
        val response = client.callPost(url, params)
        // A non-successful HTTP status goes to throwNetworkException before parsing, so the parser
        // only sees successful replies.
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        parseExpirationMessageResponse(response)
    }

}
