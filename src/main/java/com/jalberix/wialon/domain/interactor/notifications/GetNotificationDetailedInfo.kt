/*
 * Fetches the full form of a notification template, looked up by the id of the template passed to
 * params.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class GetNotificationDetailedInfo @Inject constructor(private val repository: NotificationRepository) :
    UseCase<NotificationTemplate>() {

    private var notificationTemplate: NotificationTemplate? = null

    fun params(notificationTemplate: NotificationTemplate): GetNotificationDetailedInfo {
        this.notificationTemplate = notificationTemplate

        return this
    }

    override suspend fun run(): Either<Failure, NotificationTemplate> {
        // Only the id of the stored template is used, so its other fields play no part in the
        // lookup.
        val template = repository.getNotificationDetailedInfo(notificationTemplate!!.id)
        // A null result from the repository becomes left(Failure.UnknownFailure) instead of an
        // exception, so callers receive a missing template as a failure value.
        return if (template!=null) {
            right(template)
        } else {
            left(Failure.UnknownFailure)
        }
    }
}
