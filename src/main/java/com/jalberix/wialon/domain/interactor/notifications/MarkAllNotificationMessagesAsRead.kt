/*
 * Marks notification messages as read through the repository, either all of them or only those of
 * one notification chosen by name; params sets that name before run.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class MarkAllNotificationMessagesAsRead @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<Unit>() {

    private var notificationName: String? = null

    fun params(notificationName: String) = this.apply {
        this.notificationName = notificationName
    }

    /**
     * A null or empty name, including when params was never called, marks every message read; a
     * name set by params stays for later runs on this instance.
     */
    override suspend fun run() = if (notificationName.isNullOrEmpty()) {
        repository.markAllNotificationMessagesAsRead().right()
    } else {
        repository.markSelectedNotificationMessagesAsRead(notificationName!!).right()
    }
}
