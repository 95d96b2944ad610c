/*
 * Converts data-layer exceptions into new domain instances. The LocalExpired conversion does not
 * pass on any custom message.
 */
package com.jalberix.wialon.data

fun LocalExpiredException.toDomain():com.jalberix.wialon.domain.core.LocalExpiredException = com.jalberix.wialon.domain.core.LocalExpiredException()
fun EnterpriseException.toDomain():com.jalberix.wialon.domain.core.EnterpriseException = com.jalberix.wialon.domain.core.EnterpriseException(code, message)
