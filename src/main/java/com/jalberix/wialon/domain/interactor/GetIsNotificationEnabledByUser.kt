/*
 * Returns the user's notification switch status as-is from the notification repository, always
 * wrapped as a success.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository

import javax.inject.Inject

class GetIsNotificationEnabledByUser @Inject constructor(private val notificationRepository: NotificationRepository) :
    UseCase<Boolean>() {

    override suspend fun run(): Either<Failure, Boolean> {
        return right(notificationRepository.getNotificationSwitchStatus())
    }
    
}
