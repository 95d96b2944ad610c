/*
 * Posts a BatchBuilder's request array as one core/batch call and fills the builder's Batch with
 * the result of each request.
 */
package com.jalberix.wialon.remote.api.batch

import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.SVC_CORE_BATCH
import com.jalberix.wialon.remote.api.URL_WIALON_AJAX
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.parser.toJsonTree

class BatchApiImpl(private val client: ApiClient) : BaseApi(), BatchApi {

    /**
     * The successful result wraps the same Batch object the builder holds, so the builder and the
     * caller share its parsed results.
     */
    override fun batch(endpoint: String, batchBuilder: BatchBuilder, sid: String) = withTry {
        val params = ApiClient.Params().apply {
            put("svc", SVC_CORE_BATCH)
            put("params", batchBuilder.build())
            put("sid", sid)
        }
        val response = client.callPost("$endpoint$URL_WIALON_AJAX", params)
        val je = response.body?.toJsonTree()

        if (!response.isSuccessful) throwNetworkException(response)

        // A top-level error in the reply is returned on its own, and no per-request parsing runs.
        je.parseError()?.let {
            return@withTry RemoteResponse<Batch>(it)
        }

        // Reached only when the response is successful and carries no top-level error. The reply
        // must be a JSON array.
        batchBuilder.batch.parse(je!!)
        RemoteResponse(batchBuilder.batch)
    }
}
