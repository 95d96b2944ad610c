/*
 * Checks how the expiration repository turns the server's plan flag, days and minimum days into a
 * days-left figure and a badge event. Each case goes through check, which builds a remote with
 * fixed data, a local store that drops writes and an observer that records every event, then reads
 * the info once.
 */
package com.jalberix.wialon.data.repository.expiration

import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.wialon.AccountFlag
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

class ExpirationInfoRepositoryImplTest {

    /**
     * A JDK dynamic proxy implements SessionLocal and returns "sid" from every method called on
     * it, whatever the method.
     */
    private val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionLocal::class.java)) { _, _, _ -> "sid" } as SessionLocal

    private fun check(flag: Int, days: Int, minDays: Int): Pair<Int?, List<Event>> {
        val events = mutableListOf<Event>()
        val remote = object : ExpirationRemote {
            override fun loadExpirationData(sid: String) = ExpirationData(flag, days, minDays, false, false)
        }
        val local = object : ExpirationLocal {
            override fun insertExpirationData(expirationData: ExpirationData) {}
            override fun getCachedExpirationData() = ExpirationData(0, 0, 0, false, false)
        }
        val info = ExpirationInfoRepositoryImpl(session, local, remote, object : EventObservable { override fun notify(event: Event) { events.add(event) } }).getExpirationInfo(true)
        return info.daysLeft to events
    }

    @Test
    fun daysLeftAndTheBadgeFollowThePlan() {
        val mask = AccountFlag.SHOW_MIN_DAYS_ALERT_MASK.value
        // With the alert mask set, 3 and 0 give 3 with the badge shown, 12 and 10 give 2 shown,
        // and 30 and 10 give -1 hidden; without the flag, 3 days stay 3 with the badge hidden.
        assertEquals(3 to listOf(Event.SHOW_ACCOUNT_EXPIRATION_BADGE), check(mask, 3, 0))
        assertEquals(2 to listOf(Event.SHOW_ACCOUNT_EXPIRATION_BADGE), check(mask, 12, 10))
        assertEquals(-1 to listOf(Event.HIDE_ACCOUNT_EXPIRATION_BADGE), check(mask, 30, 10))
        assertEquals(3 to listOf(Event.HIDE_ACCOUNT_EXPIRATION_BADGE), check(0, 3, 0))
    }
}
