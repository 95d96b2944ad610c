/*
 * Loads the next batch of messages for a named notification. The batch size is set through params,
 * and the result is returned as a right value.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import com.jalberix.wialon.domain.entities.NotificationMessage
import javax.inject.Inject

class GetNextNotificationMessages @Inject constructor(private val repository: NotificationRepository) : UseCase<List<NotificationMessage>>() {

    private var notificationName: String? = null
    private var loadCount: Int? = null

    /**
     * loadCount defaults to 100, so params with only a name passes a count of 100. Both fields are
     * force-unwrapped in run, so this call must precede it.
     */
    fun params(notificationName: String, loadCount: Int = 100): GetNextNotificationMessages {
        this.notificationName = notificationName
        this.loadCount = loadCount
        return this
    }

    override suspend fun run(): Either<Failure, List<NotificationMessage>> {
        return right(repository.getNextNotificationMessages(notificationName!!, loadCount!!))
    }

}
