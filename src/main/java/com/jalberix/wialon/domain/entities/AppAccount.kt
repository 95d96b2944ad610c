/*
 * Plain class, not data: instances compare by identity. The SDK URL and token default to null.
 */
package com.jalberix.wialon.domain.entities

class AppAccount constructor(
    val name: String,
    val type: String,
    val sdkUrl: String? = null,
    val token: String? = null
)
