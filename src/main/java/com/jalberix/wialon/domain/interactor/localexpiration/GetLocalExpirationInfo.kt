/*
 * Builds the expiration info shown to the user: the user's name, the server's current date, the
 * local expiration date, and the alert date with the alert's second value. Every date is formatted
 * as day, full month name and year in the server's time zone. A Long passed to format is read as
 * epoch milliseconds.
 */
package com.jalberix.wialon.domain.interactor.localexpiration

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import java.text.SimpleDateFormat
import javax.inject.Inject

class GetLocalExpirationInfo @Inject constructor(
        private val sessionRepository: SessionRepository
) : UseCase<LocalExpirationInfo>() {
    override suspend fun run(): Either<Failure, LocalExpirationInfo> {
        val serverTime = sessionRepository.getServerTimeWithZone()
        val sdf = SimpleDateFormat("d MMMM yyy")
        sdf.timeZone = serverTime.timeZone
        val alert = sessionRepository.getDateOfExpirationAlert()
        return right(LocalExpirationInfo(
                sessionRepository.user.name,
                sdf.format(serverTime.timeInMs),
                sessionRepository.getDateOfLocalExpiration()?.let { sdf.format(it) } ?: "",
                sdf.format(alert.first),
                alert.second
        ))
    }
}
