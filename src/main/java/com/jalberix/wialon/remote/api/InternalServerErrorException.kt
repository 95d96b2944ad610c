/*
 * HTTP 500 error. BaseApi matches a response to it through CODE.
 */
package com.jalberix.wialon.remote.api

class InternalServerErrorException : ServerException(CODE, "500 Internal Server Error") {
    companion object {
        const val CODE = 500
    }
}
