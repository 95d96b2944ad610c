/*
 * Reads the local expiration date, the last alert time and the server clock from the session
 * repository. When an alert is due, it returns whether that date has passed, along with the date
 * formatted in the server's time zone. Otherwise it returns a failure.
 */
package com.jalberix.wialon.domain.interactor.localexpiration

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import java.text.SimpleDateFormat

import javax.inject.Inject

class GetWialonLocalExpiredDate @Inject constructor(
        private val sessionRepository: SessionRepository
) : UseCase<Pair<Boolean, String>>() {
    override suspend fun run(): Either<Failure, Pair<Boolean, String>> {
        val expirationDate = sessionRepository.getDateOfLocalExpiration()
        val nextAlertTime = sessionRepository.getDateOfLastExpirationAlert()
        val localTime = sessionRepository.getServerTimeWithZone().timeInMs
        // Passes only when a date exists and more than 86,400,000 ms have gone by since the last
        // alert. For example, an alert at 0 with a clock at 90,000,000 passes.
        if (expirationDate != null && (localTime - nextAlertTime) > 24 * 60 * 60 * 1000) {
            val userTimeZone = sessionRepository.getServerTimeWithZone().timeZone
            val sdf = SimpleDateFormat("d MMMM yyy")
            sdf.timeZone = userTimeZone
            // The first value is true when the expiration moment lies before the current server
            // time.
            return right(Pair(expirationDate < localTime, sdf.format(expirationDate).toString()))
        }
        return left(Failure.UnknownFailure)
    }
}
