/*
 * Updates the push registration for the app and device through the repository's updatePushes.
 * params stores the app name, app id and device, and run passes them on in that order.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class UpdatePushes @Inject constructor(
    private val notificationRepository: NotificationRepository
) : UseCase<Unit>() {

    private var currentAppName: String? = null
    private var currentAppId: String? = null
    private var currentDevice: String? = null

    fun params(currentAppName: String, currentAppId: String, currentDevice: String) = this.apply {
        this.currentAppName = currentAppName
        this.currentAppId = currentAppId
        this.currentDevice = currentDevice
    }

    /**
     * All three fields are asserted non-null, so run before params throws; Unit is returned once
     * the repository call completes without throwing.
     */
    override suspend fun run(): Either<Failure, Unit> {
        notificationRepository.updatePushes(currentAppName!!, currentAppId!!, currentDevice!!)
        return Unit.right()
    }
}
