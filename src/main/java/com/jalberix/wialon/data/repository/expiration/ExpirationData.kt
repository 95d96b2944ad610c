/*
 * Mutable record of account expiration flags, day counters and alert/badge visibility.
 */
package com.jalberix.wialon.data.repository.expiration

data class ExpirationData(
    var flag: Int,
    var daysCurrent: Int,
    var minDaysCounter: Int,
    var shouldShowAlert: Boolean,
    var shouldShowBadge: Boolean
)
