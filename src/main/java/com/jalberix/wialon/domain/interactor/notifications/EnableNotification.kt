/*
 * Turns a notification on or off through the repository, then returns the flag together with the
 * template's id and resourceId as a triple.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class EnableNotification @Inject constructor(private val repository: NotificationRepository) :
    UseCase<Triple<Boolean, Long, Long>>() {

    private var notificationTemplate: NotificationTemplate? = null
    private var isEnable: Boolean? = null

    fun params(notificationTemplate: NotificationTemplate, isEnable: Boolean): EnableNotification {
        this.isEnable = isEnable
        this.notificationTemplate = notificationTemplate

        return this
    }

    override suspend fun run(): Either<Failure, Triple<Boolean, Long, Long>> {
        repository.enableNotification(notificationTemplate!!, isEnable!!)
        // The triple is (isEnable, id, resourceId). For example, disabling template 12 of resource
        // 3 gives (false, 12, 3). It is built from the params values, not read back from the
        // repository.
        return right(Triple(isEnable!!, notificationTemplate!!.id, notificationTemplate!!.resourceId))
    }
}
