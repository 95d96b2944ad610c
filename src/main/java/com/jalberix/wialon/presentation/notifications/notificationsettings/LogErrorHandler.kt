/*
 * Passes the fixed text "handle error" to e for any failure and ignores the failure's content.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.e

internal object LogErrorHandler : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        e("handle error")
    }

}
