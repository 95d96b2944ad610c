/*
 * Exception with a numeric error code, which UseCase maps to a Failure.
 */
package com.jalberix.wialon.domain.core

open class EnterpriseException(val code: Int = 0, message: String = ""): Exception(message)
