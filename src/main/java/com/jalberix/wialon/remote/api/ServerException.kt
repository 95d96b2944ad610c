/*
 * Network error for server-side failures, defaulting to code 5 with a generic 5xx message.
 */
package com.jalberix.wialon.remote.api

open class ServerException(code: Int = 5, message: String = "5xx Server Error") :
    com.jalberix.wialon.remote.api.NetworkException(code, message)
