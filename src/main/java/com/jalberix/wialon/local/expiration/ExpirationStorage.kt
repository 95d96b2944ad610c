/*
 * Reads and writes expiration data by handing it straight to SessionPreferences. It keeps no state
 * of its own, so the stored value is shared with every other user of that preferences object.
 */
package com.jalberix.wialon.local.expiration

import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal
import com.jalberix.wialon.local.preferences.SessionPreferences

class ExpirationStorage constructor(private val prefs: SessionPreferences) : ExpirationLocal {

    override fun insertExpirationData(expirationData: ExpirationData) {
        prefs.setExpirationData(expirationData)
    }

    override fun getCachedExpirationData(): ExpirationData {
        return prefs.getExpirationData()
    }

}
