/*
 * HTTP 403 error. BaseApi matches a response to it through CODE.
 */
package com.jalberix.wialon.remote.api

class ForbiddenException : ClientException(CODE, "403 Forbidden") {
    companion object {
        const val CODE = 403
    }
}
