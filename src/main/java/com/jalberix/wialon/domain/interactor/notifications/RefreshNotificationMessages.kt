/*
 * Asks the repository to reload the messages of one named notification and returns the list it
 * gives back as a successful result.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import com.jalberix.wialon.domain.entities.NotificationMessage
import javax.inject.Inject

class RefreshNotificationMessages @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<List<NotificationMessage>>() {

    private var notificationName: String? = null
    private var loadCount: Int? = null

    /**
     * loadCount defaults to 200 when omitted; both fields are asserted in run, so calling run
     * before params throws.
     */
    fun params(notificationName: String, loadCount: Int = 200) = this.apply { run {
        this.notificationName = notificationName
        this.loadCount = loadCount
    } }

    override suspend fun run() = repository.refreshNotificationMessages(notificationName!!, loadCount!!).right()
}
