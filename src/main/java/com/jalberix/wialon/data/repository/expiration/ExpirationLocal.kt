/*
 * Local storage that saves and returns the cached expiration record.
 */
package com.jalberix.wialon.data.repository.expiration

interface ExpirationLocal {
    fun insertExpirationData(expirationData: ExpirationData)
    fun getCachedExpirationData():ExpirationData
}
