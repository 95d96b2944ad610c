/*
 * Data-layer form of the domain EnterpriseException, forwarding code and message.
 */
package com.jalberix.wialon.data

class EnterpriseException(
    code: Int = 0,
    override var message: String = ""
) : com.jalberix.wialon.domain.core.EnterpriseException(code, message)
