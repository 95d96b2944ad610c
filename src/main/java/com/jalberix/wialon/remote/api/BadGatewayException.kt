/*
 * HTTP 502 error. BaseApi matches a response to it through CODE.
 */
package com.jalberix.wialon.remote.api

class BadGatewayException : ServerException(CODE, "502 Bad Gateway") {
    companion object {
        const val CODE = 502
    }
}
