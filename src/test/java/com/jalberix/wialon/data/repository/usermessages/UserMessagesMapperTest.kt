package com.jalberix.wialon.data.repository.usermessages

import com.jalberix.wialon.data.model.MessageContents
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.domain.entities.UserMessage
import org.junit.Assert.assertEquals
import org.junit.Test

class UserMessagesMapperTest {

    @Test
    fun serverFieldsReachTheDomainUnderTheirNames() {
        val cached = UserNotificationModel(7, 1700000000L, MessageContents("Maintenance tonight"), "Notice", "s", true, 42L)

        // Id, header, body text, time and read flag carry over in the domain's own order; the "s"
        // value and the trailing 42L have no part in the result.
        assertEquals(UserMessage(7, "Notice", "Maintenance tonight", 1700000000L, true), cached.toDomain())
    }
}
