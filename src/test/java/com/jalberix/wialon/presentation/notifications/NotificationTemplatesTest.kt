/*
 * Walks the notification templates list through creating a speed notification: two units are
 * picked, then the speed template, then the speed bounds and a name, each confirmed with editDone.
 * Before every step the test waits for a view of the next top screen. It then reads the result
 * from the resource templates WialonServer holds, where the new entry takes key "3".
 */
package com.jalberix.wialon.presentation.notifications

import android.view.View
import com.jalberix.wialon.R
import com.jalberix.wialon.settle
import org.junit.Assert.assertEquals
import org.junit.Test

class NotificationTemplatesTest : NotificationsScreen() {

    @Test
    fun speedNotificationForTwoUnitsIsCreated() {
        openTemplates()
        click(R.id.notificationAddButton)
        // Waits until the unit rows are bound, because the clicks below use !!, which throws on a
        // missing row.
        settle { row(R.id.itemNameTextView, "Van 02") != null }
        row(R.id.itemNameTextView, "Truck 01")!!.performClick()
        row(R.id.itemNameTextView, "Van 02")!!.performClick()
        click(R.id.editDone)
        val speed = context.getString(R.string.notification_speed_name)
        settle { row(R.id.templateTextView, speed) != null }
        row(R.id.templateTextView, speed)!!.performClick()
        settle { topView()?.findViewById<View>(R.id.highSpeedTextView) != null }
        type(R.id.lowSpeedTextView, "60")
        type(R.id.highSpeedTextView, "150")
        click(R.id.editDone)
        settle { topView()?.findViewById<View>(R.id.nameEditText) != null }
        type(R.id.nameEditText, "Too fast")
        click(R.id.editDone)
        // Waits for both the server entry and the list row, so the list has refreshed after the
        // save before the entry is read.
        settle { templates().has("3") && templateRow("Too fast") != null }
        val created = templates().getAsJsonObject("3")
        assertEquals("Too fast", created["n"].asString)
        assertEquals("speed", created["trg"].asString)
        assertEquals(150, created.getAsJsonObject("trg_p")["max_speed"].asInt)
        // The ids are sorted, so the check does not depend on the order the server stores them in.
        assertEquals(listOf(101L, 102L), created.getAsJsonArray("un").map { it.asLong }.sorted())
    }
}
