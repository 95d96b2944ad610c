/*
 * Singleton callback for a Failure that passes one fixed message to e, whatever the failure holds.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.e

internal object NotificationPresenterCheckChipsAfterNotificationRemoveClosure1x1 : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        e("handle error")

    }
}
