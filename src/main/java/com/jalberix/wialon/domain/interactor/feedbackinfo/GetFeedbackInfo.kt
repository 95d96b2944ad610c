/*
 * Builds a FeedbackInfo from the session user's name, the settings repository's unique id, app and
 * OS versions, and two dates formatted from the current time, with the platform fixed as Android;
 * it always returns Right.
 */
package com.jalberix.wialon.domain.interactor.feedbackinfo

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.jalberix.wialon.domain.core.failure.Failure
import javax.inject.Inject

class GetFeedbackInfo @Inject constructor(
        private val sessionRepository: SessionRepository,
        private val appSettingsRepository: AppSettingsRepository
) : UseCase<FeedbackInfo>() {
    override suspend fun run(): Either<Failure, FeedbackInfo> {
        val osVersion = appSettingsRepository.getOsVersion()
        val userName = sessionRepository.user.name
        val appVersion = appSettingsRepository.getVersionName()
        // Locale.US keeps the month abbreviations in English whatever the device locale is.
        val sdfYearMonth = SimpleDateFormat("yyyy-MMM",Locale.US)
        val date = sdfYearMonth.format(Date())

        val sdfMonthDay = SimpleDateFormat("dd-MMM",Locale.US)
        val month = sdfMonthDay.format(Date())

        val userUniqueId = appSettingsRepository.getUserUniqueId()

        // The argument order must follow the constructor: the year-month string goes to
        // dateYearMonth and the day-month string to dateMonthDay.
        return right(FeedbackInfo(userName,userUniqueId,"Android",appVersion, osVersion,date,  month))
    }

}
