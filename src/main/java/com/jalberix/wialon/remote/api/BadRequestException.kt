/*
 * HTTP 400 error. BaseApi matches a response to it through CODE.
 */
package com.jalberix.wialon.remote.api

class BadRequestException : ClientException(CODE, "400 Bad Request") {
    companion object {
        const val CODE = 400
    }
}
