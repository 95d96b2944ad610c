/*
 * Base data-layer exception carrying an integer code, zero by default.
 */
package com.jalberix.wialon.data

open class DataException(
    val code: Int = 0,
    message: String = "",
    cause: Throwable? = null
) : java.lang.Exception(message, cause)
