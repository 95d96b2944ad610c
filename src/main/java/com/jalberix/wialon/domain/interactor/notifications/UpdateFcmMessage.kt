/*
 * Passes one received notification message to the repository's notificationReceived and reports
 * true; params must set the message before run.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class UpdateFcmMessage @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<Boolean>() {

    private var message: NotificationMessage? = null

    fun params(message: NotificationMessage) = this.apply {
        this.message = message
    }

    /**
     * true comes back whenever the repository call returns, so the result carries no outcome of
     * its own; a missing message throws on the !!.
     */
    override suspend fun run(): Either<Failure, Boolean> {
        repository.notificationReceived(message!!)

        return true.right()
    }
}
