/*
 * Data-layer LocalExpiredException; its message defaults to the class name.
 */
package com.jalberix.wialon.data

class LocalExpiredException(message: String = "LocalExpiredException"): com.jalberix.wialon.domain.core.LocalExpiredException(message)
