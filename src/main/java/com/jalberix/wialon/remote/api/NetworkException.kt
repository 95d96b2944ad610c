/*
 * Root of the HTTP errors. The code defaults to 0 when none is given.
 */
package com.jalberix.wialon.remote.api

open class NetworkException(val code: Int = 0, message: String = "") : Exception(message)
