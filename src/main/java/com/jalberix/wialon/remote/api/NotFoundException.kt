/*
 * HTTP 404 error. BaseApi matches a response to it through CODE.
 */
package com.jalberix.wialon.remote.api

class NotFoundException : ClientException(CODE, "404 Not Found") {
    companion object {
        const val CODE = 404
    }
}
