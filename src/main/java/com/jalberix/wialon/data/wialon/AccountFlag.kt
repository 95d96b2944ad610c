package com.jalberix.wialon.data.wialon

/**
 * Billing plan flags of core/get_account_data.
 */
enum class AccountFlag(val value: Int) {
    SHOW_MIN_DAYS_ALERT_MASK(0x40)
}
