/*
 * Holds an error code and message, defaulting to -1 and empty text.
 */
package com.jalberix.wialon.remote.model

data class Error(val code: Int = -1, val message: String = "")
