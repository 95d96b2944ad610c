/*
 * Sends an edited notification template to the repository for update and reports true; params must
 * set the template first.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class UpdateNotification @Inject constructor(private val repository: NotificationRepository) : UseCase<Boolean>() {
    private var notificationTemplate: NotificationTemplate? = null

    fun params(notificationTemplate: NotificationTemplate) = apply { this.notificationTemplate = notificationTemplate }

    /**
     * The true result only says that the repository call returned, not what changed; a template
     * never set through params throws on the !!.
     */
    override suspend fun run(): Either<Failure, Boolean> {
        repository.updateNotification(notificationTemplate!!)
        return true.right()
    }
}
