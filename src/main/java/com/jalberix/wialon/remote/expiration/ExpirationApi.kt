/*
 * Declares the contract for loading ExpirationData from an endpoint using a sid.
 */
package com.jalberix.wialon.remote.expiration

import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.remote.api.RemoteResponse

interface ExpirationApi {

    fun loadExpirationData(endpoint: String, paramsJson: String, sid: String): RemoteResponse<ExpirationData>

}
