/*
 * Base for 4xx HTTP errors. BaseApi creates it directly for 4xx codes it does not list.
 */
package com.jalberix.wialon.remote.api

open class ClientException(code: Int = 4, message: String = "4xx Client Error") : NetworkException(code, message)
