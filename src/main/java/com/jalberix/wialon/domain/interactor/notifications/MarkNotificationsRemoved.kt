/*
 * Marks notification messages as removed in one of three ways: all of them, a given list of id
 * pairs, or every message of one notification picked by name. Callers set the choice through
 * params and then call run, which reports true once the repository call returns.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject
import kotlin.Pair

class MarkNotificationsRemoved @Inject constructor(
    private val repository: NotificationRepository
): UseCase<Boolean>() {

    private var notificationsIds: List<Pair<Long, Long>>? = null
    private var markAll = false
    private var notificationName: String? = null

    fun params(notificationsIds: List<Pair<Long, Long>>?, markAll: Boolean = false, notificationName: String? = null) = this.apply { run {
        this.notificationsIds = notificationsIds
        this.markAll = markAll
        this.notificationName = notificationName
    } }

    /**
     * markAll wins over the other two; otherwise a null or empty name selects the id list, which
     * must then be non-null or the !! throws.
     */
    override suspend fun run() = if (markAll) {
        repository.markAllNotificationMessagesAsRemoved()
        true.right()
    } else if (notificationName.isNullOrEmpty()) {
        repository.markNotificationsAsRemoved(notificationsIds!!)
        true.right()
    } else {
        repository.markNotificationAsRemovedByName(notificationName!!)
        true.right()
    }
}
