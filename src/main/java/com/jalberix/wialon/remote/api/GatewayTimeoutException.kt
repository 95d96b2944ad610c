/*
 * HTTP 504 error. BaseApi matches a response to it through CODE.
 */
package com.jalberix.wialon.remote.api

class GatewayTimeoutException : ServerException(CODE, "504 Gateway Timeout") {
    companion object {
        const val CODE = 504
    }
}
