/*
 * Works out how many days remain before account expiration, decides whether to show the expiration
 * alert and tells observers about it. getExpirationInfo loads fresh data from the remote source
 * using the current session id. It tests a flag mask, derives the days left, then sends either the
 * show-badge or the hide-badge event before returning the result. updateShouldShowExpirationBadge
 * only edits the badge flag in the cached local copy.
 */
package com.jalberix.wialon.data.repository.expiration

import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.wialon.AccountFlag
import com.jalberix.wialon.domain.entities.ExpirationInfo
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository

import javax.inject.Inject

class ExpirationInfoRepositoryImpl @Inject constructor(
    private val sessionLocal: SessionLocal,
    private val expirationLocal: ExpirationLocal,
    private val expirationRemote: ExpirationRemote,
    private val eventObservable: EventObservable
) : BaseRepository(), ExpirationInfoRepository {
    /**
     * Read-modify-write on the cached record, so every other cached field is kept as it was.
     */
    override fun updateShouldShowExpirationBadge(shouldShow: Boolean) {
        expirationLocal.getCachedExpirationData().let {
            it.shouldShowBadge = shouldShow
            expirationLocal.insertExpirationData(it)
        }
    }

    override fun getExpirationInfo(refresh: Boolean): ExpirationInfo = withTry {
        expirationRemote.loadExpirationData(sessionLocal.getSid()).let {
            val shouldShowDaysLeftMask = AccountFlag.SHOW_MIN_DAYS_ALERT_MASK.value

            // The infix `and` binds tighter than `==`, so this is true only when every bit of the
            // mask is set in the flag.
            val isMaskSet = it.flag and shouldShowDaysLeftMask == shouldShowDaysLeftMask
            // -1 marks more than 5 days beyond the minimum counter
            var daysLeft = when {
                // For example, minDaysCounter 0 and daysCurrent 3 give 3.
                it.minDaysCounter <= 0 && it.daysCurrent in 1..5 -> it.daysCurrent
                // For example, daysCurrent 10 and minDaysCounter 7 give 3.
                it.daysCurrent > 0 && it.minDaysCounter >= 0 && it.daysCurrent - it.minDaysCounter in 1..5 -> it.daysCurrent - it.minDaysCounter
                // For example, 20 − 7 = 13 gives −1. Any other case, such as daysCurrent 0, falls
                // through to 0.
                it.daysCurrent - it.minDaysCounter > 5 -> -1
                else -> 0
            }

            // A result of −1 never shows the alert. A result of 0 shows it whenever the mask is
            // set.
            val shouldShowExpirationSnackBar = isMaskSet && daysLeft in 0..5

            if (shouldShowExpirationSnackBar) {
                eventObservable.notify(Event.SHOW_ACCOUNT_EXPIRATION_BADGE)
            } else {
                eventObservable.notify(Event.HIDE_ACCOUNT_EXPIRATION_BADGE)
            }

            return@withTry ExpirationInfo(daysLeft, shouldShowExpirationSnackBar, true)
        }
    }

}
