/*
 * Data exception that forwards code, message and cause unchanged to DataException.
 */
package com.jalberix.wialon.data

class LoadDataException(
    code: Int = 0,
    message: String = "",
    cause: Throwable? = null
): DataException(code, message, cause)
