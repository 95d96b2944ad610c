/*
 * Works out the state of the push subscription from three inputs: the stored FCM token, the
 * session's recorded mobile app properties, and the session's recorded token. params must be
 * called before run, because run force-unwraps the app name, app ID and device. The checks run in
 * a fixed order. A missing token fails first, then mismatched properties give NoSubscription, and
 * only after that are the tokens compared.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.NotificationRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class CheckPushes @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository,
    private val sessionRepository: SessionRepository,
    private val notificationRepository: NotificationRepository
) : UseCase<PushesCheckResult>() {

    private var currentAppName: String? = null
    private var currentAppId: String? = null
    private var currentDevice: String? = null

    fun params(currentAppName: String, currentAppId: String, currentDevice: String): CheckPushes {
        this.currentAppName = currentAppName
        this.currentAppId = currentAppId
        this.currentDevice = currentDevice

        return this
    }

    override suspend fun run(): Either<Failure, PushesCheckResult> {
        // An empty stored token ends the check with a left value before the session is consulted
        // at all.
        if (appSettingsRepository.getFcmToken().isEmpty()) {
            return left(Failure.FcmTokenNotAvailable)
        }

        val isSameProperties = sessionRepository.isSameMobileAppProperties(
            currentAppName!!, currentAppId!!, currentDevice!!
        )

        // The token comparison happens only when app name, app ID and device all match. Any
        // mismatch yields NoSubscription whatever the tokens are.
        val result = if (isSameProperties) {
            val isSameFcmTokens = sessionRepository.isSameFcmTokens()
            if (isSameFcmTokens) {
                PushesCheckResult.HaveValidSubscription
            } else {
                PushesCheckResult.HaveSubscriptionWithAnotherFcm
            }
        } else {
            PushesCheckResult.NoSubscription
        }

        return right(result)
    }
}
