/*
 * Server error fixed at HTTP 503, with that code exposed as CODE.
 */
package com.jalberix.wialon.remote.api

class ServiceUnavailableException : com.jalberix.wialon.remote.api.ServerException(
    CODE,
    "503 Service Unavailable"
) {
    companion object {
        const val CODE = 503
    }
}
