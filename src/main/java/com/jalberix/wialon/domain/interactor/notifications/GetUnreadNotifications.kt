/*
 * Returns the repository's unread notification messages as a successful result; unlike the
 * template list, no sort is applied, so the order is whatever the repository gives.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import com.jalberix.wialon.domain.entities.NotificationMessage
import javax.inject.Inject

class GetUnreadNotifications @Inject constructor(private val repository: NotificationRepository) : UseCase<List<NotificationMessage>>() {
    override suspend fun run() = repository.unreadNotifications.right()
}
