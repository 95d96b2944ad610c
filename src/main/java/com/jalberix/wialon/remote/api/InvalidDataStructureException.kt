/*
 * Raised when a response cannot be parsed, including Gson failures mapped by BaseApi.
 */
package com.jalberix.wialon.remote.api

class InvalidDataStructureException(message: String = "Can't parse response", cause: Exception? = null) : Exception(message, cause)
