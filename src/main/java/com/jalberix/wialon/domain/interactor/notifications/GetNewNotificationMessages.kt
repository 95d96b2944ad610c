/*
 * Loads the new messages for one notification, identified by the name passed to params, and
 * returns them as a right value.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import com.jalberix.wialon.domain.entities.NotificationMessage
import javax.inject.Inject

class GetNewNotificationMessages @Inject constructor(private val repository: NotificationRepository) :
    UseCase<List<NotificationMessage>>() {

    private var notificationName: String? = null

    fun params(notificationName: String): GetNewNotificationMessages {
        this.notificationName = notificationName

        return this
    }

    override suspend fun run(): Either<Failure, List<NotificationMessage>> {
        // notificationName is force-unwrapped, so params must be called before run. An empty list
        // from the repository is still passed on as a right value.
        return right(repository.getNewNotificationMessages(notificationName!!))
    }
}
