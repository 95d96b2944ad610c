/*
 * Data exception for invalid data; its code is always the default zero.
 */
package com.jalberix.wialon.data

class InvalidDataException(
    message: String = "",
    cause: Throwable? = null
): DataException(message = message, cause = cause)
