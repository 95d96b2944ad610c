/*
 * Declares reading expiration info, optionally refreshed, and setting whether the expiration badge
 * should show.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.ExpirationInfo

interface ExpirationInfoRepository {
    fun getExpirationInfo(refresh: Boolean): ExpirationInfo
    fun updateShouldShowExpirationBadge(status: Boolean)
}
