/*
 * Exception with only a message, which UseCase maps to LocalExpirationFailure.
 */
package com.jalberix.wialon.domain.core

open class LocalExpiredException(message: String = ""): Exception(message)
