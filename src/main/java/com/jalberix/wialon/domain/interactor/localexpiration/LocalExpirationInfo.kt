/*
 * A plain holder of five strings about a local expiration, kept as text with no parsing or checks.
 */
package com.jalberix.wialon.domain.interactor.localexpiration

class LocalExpirationInfo(val userName: String,
                          val serverTime: String,
                          val blockDate: String,
                          val alertDate: String,
                          val reason: String
)
