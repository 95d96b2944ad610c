/*
 * Client error fixed at HTTP 401, with that code exposed as CODE.
 */
package com.jalberix.wialon.remote.api

class UnauthorizedException : com.jalberix.wialon.remote.api.ClientException(
    CODE,
    "401 Unauthorized"
) {
    companion object {
        const val CODE = 401
    }
}
