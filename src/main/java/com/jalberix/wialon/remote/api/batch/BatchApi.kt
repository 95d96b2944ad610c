/*
 * Sends a built batch to a server endpoint under a session id.
 */
package com.jalberix.wialon.remote.api.batch

import com.jalberix.wialon.remote.api.RemoteResponse

interface BatchApi {

    fun batch(endpoint: String, batchBuilder: BatchBuilder, sid: String): RemoteResponse<Batch>
}
