/*
 * Returns the names the notification repository currently holds, wrapped as a right value. It
 * takes no parameters and has no failure branch of its own.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class GetAllNotificationNames @Inject constructor(private val repository: NotificationRepository) :
    UseCase<List<String>>() {

    override suspend fun run(): Either<Failure, List<String>> {
        return right(repository.getCurrentNotificationsName())
    }

}
