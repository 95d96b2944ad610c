/*
 * Saves the user's notification switch choice to the notification repository; callers set the
 * value through params before running it.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class SetIsNotificationEnabledByUser @Inject constructor(
    private val notificationRepository: NotificationRepository
) : UseCase<Unit>() {

    private var isEnabled: Boolean? = null

    /**
     * Returns this so the configured instance can be used directly.
     */
    fun params(isEnabled: Boolean): SetIsNotificationEnabledByUser {
        this.isEnabled = isEnabled
        return this
    }

    override suspend fun run() = kotlin.run {
        // Throws NullPointerException if params was never called.
        notificationRepository.setNotificationSwitchStatus(isEnabled!!)
        right(Unit)
    }
}
