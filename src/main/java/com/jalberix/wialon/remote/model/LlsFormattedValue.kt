package com.jalberix.wialon.remote.model

/**
 * Gson matches JSON keys to these property names, since none are annotated.
 */
data class LlsFormattedValue(
    val value: String?,
    val filled: String?,
    val theft: String?,
    val custom_value: String?
)
