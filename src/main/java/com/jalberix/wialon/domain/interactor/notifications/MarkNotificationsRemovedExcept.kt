/*
 * Marks notifications removed except for a given list of id pairs, either across all notifications
 * or within one notification chosen by name; params must be called first, and run returns true
 * after the repository call.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject
import kotlin.Pair

class MarkNotificationsRemovedExcept @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<Boolean>() {

    private var notificationsIds: List<Pair<Long, Long>>? = null
    private var notificationName: String? = null

    fun params(notificationsIds: List<Pair<Long, Long>>?, notificationName: String? = null) = this.apply { run {
        this.notificationsIds = notificationsIds
        this.notificationName = notificationName
    } }

    /**
     * The id list is asserted on both branches, so a null list throws here; a null or empty name
     * takes the unnamed path.
     */
    override suspend fun run() = if (notificationName.isNullOrEmpty()) {
        repository.markNotificationAsRemovedExcept(notificationsIds!!)
        true.right()
    } else {
        repository.markNotificationAsRemovedByNameExcept(notificationName!!, notificationsIds!!)
        true.right()
    }
}
