package com.jalberix.wialon.presentation.notifications

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.jalberix.wialon.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Received messages are removed */
class NotificationsRemoveTest : NotificationsScreen() {

    /** Runs the main looper with its clock going on (so the list lays out its rows) until [done] */
    private fun settle(millis: Long = 20000, done: () -> Boolean) =
        com.jalberix.wialon.settle(millis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /**
     * Matches chips by their button text; first throws when no chip has that name, so the name
     * must be one the list shows.
     */
    private fun chip(name: String) = children(activity.findViewById(R.id.chips)).first { it.findViewById<TextView>(R.id.itemButton)?.text == name }

    /** A pushed message is taken in once its chip shows the unread badge */
    private fun chipBadge(name: String) = chip(name).findViewById<View>(R.id.badgeImageView).visibility == View.VISIBLE

    /**
     * Switching chips refreshes the list asynchronously, so each click takes the condition that
     * marks its result.
     */
    private fun clickChip(name: String, done: () -> Boolean) {
        chip(name).performClick()
        settle { done() }
    }

    /** Opens the tab on all names and waits until its rows are shown and marked read; the rows */
    private fun openAll(): List<String> {
        openTab()
        settle { rows().size == 3 && stored("isRead = 0") == 0 }
        return rows()
    }

    private fun row(text: String) =
        children(activity.findViewById(R.id.notificationsRecycler)).first { it.findViewById<TextView>(R.id.messageTextView)?.text == text }

    /** The toolbar's trash bin turns the list to its remove mode, with a check box a row */
    private fun removeMode() {
        // The first ImageButton among the toolbar's direct children is taken as the trash bin.
        children(activity.findViewById<Toolbar>(R.id.toolbar)).first { it is ImageButton }.performClick()
        settle { activity.findViewById<View>(R.id.deleteButton).isShown && rows().all { row(it).findViewById<View>(R.id.deleteCheckBox).isShown } }
    }

    /**
     * Clicking toggles the box, so after selectAll a tick unticks that row.
     */
    private fun tick(text: String) = row(text).findViewById<View>(R.id.deleteCheckBox).performClick()

    /** Ticks the select-all box and waits until every row shows its box ticked */
    private fun selectAll() {
        activity.findViewById<View>(R.id.selectAllCheckBox).performClick()
        settle { rows().all { row(it).findViewById<CheckBox>(R.id.deleteCheckBox).isChecked } }
    }

    private fun delete() = activity.findViewById<View>(R.id.deleteButton).performClick()

    @Test
    fun removeOneThenSelectedLeavesTheRest() {
        startApp()
        val (first, second, third) = openAll()
        // A long click removes one row with no remove mode; the unremoved count falls from three
        // to two.
        row(first).performLongClick()
        settle { rows() == listOf(second, third) && stored("isRemoved = 0") == 2 }
        assertEquals(listOf(second, third), rows())
        // Removal is checked through isRemoved, so a removed message is counted as any row with
        // the flag set.
        assertEquals(0, stored("isRemoved = 0 AND text = '$first'"))
        removeMode()
        tick(second)
        delete()
        settle { rows() == listOf(third) && stored("isRemoved = 0") == 1 }
        assertEquals(listOf(third), rows())
        assertEquals(1, stored("isRemoved = 0 AND text = '$third'"))
    }

    @Test
    fun removeAllEmptiesTheListAndTheStore() {
        startApp()
        openAll()
        removeMode()
        selectAll()
        delete()
        settle { activity.findViewById<View>(R.id.noNotificationsFoundTextView).isShown && stored("isRemoved = 0") == 0 }
        assertTrue(activity.findViewById<View>(R.id.noNotificationsFoundTextView).isShown)
        assertEquals(emptyList<String>(), rows())
        assertEquals(0, stored("isRemoved = 0"))
    }

    @Test
    fun removeAllExceptTheUntickedKeepsIt() {
        startApp()
        val (_, second, _) = openAll()
        removeMode()
        selectAll()
        tick(second) // unticks it
        delete()
        settle { rows() == listOf(second) && stored("isRemoved = 0") == 1 }
        assertEquals(listOf(second), rows())
        assertEquals(1, stored("isRemoved = 0 AND text = '$second'"))
    }

    @Test
    fun removeByNameExceptTheUntickedKeepsItAndTheOtherNames() {
        startApp()
        openAll()
        clickChip("Speeding") { rows().isEmpty() }
        val truck = push(1, 101)
        val van = push(1, 102)
        // Both pushes must be stored unread under Depot exit before its chip opens, or the
        // mark-read wait could pass early.
        settle { chipBadge("Depot exit") && stored("notificationName = 'Depot exit' AND isRead = 0") == 2 }
        settle(1000) { false } // the second push's mark-read and badges finish on the Speeding chip
        // Opening the chip marks its messages read, so the wait also needs no unread ones left.
        clickChip("Depot exit") { rows().containsAll(listOf(truck, van)) && stored("isRead = 0") == 0 }
        assertTrue(rows().containsAll(listOf(truck, van)))
        removeMode()
        selectAll()
        tick(van) // unticks it
        delete()
        // Depot exit holds its two seeded messages and the two pushed ones; select-all less the
        // van removes three, leaving one.
        settle { rows() == listOf(van) && stored("notificationName = 'Depot exit' AND isRemoved = 0") == 1 }
        assertEquals(listOf(van), rows())
        assertEquals(1, stored("notificationName = 'Depot exit' AND isRemoved = 0 AND text = '$van'"))
        // Truck 01's Speeding message has the time of its removed Depot exit message: being another name's, it stays
        assertEquals(1, stored("notificationName = 'Speeding' AND isRemoved = 0"))
    }

    @Test
    fun removeByNameLeavesTheOthers() {
        startApp()
        openTab()
        clickChip("Depot exit") { rows().isEmpty() }
        val speeding = push(2, 102)
        settle { chipBadge("Speeding") }
        clickChip("Speeding") { rows() == listOf(speeding) }
        assertEquals(listOf(speeding), rows())
        val depotExit = push(1, 103)
        // The badge shows the push was taken in before the delete runs.
        settle { chipBadge("Depot exit") }
        removeMode()
        selectAll()
        delete()
        settle { rows() == listOf(depotExit) }
        assertEquals(listOf(depotExit), rows())
        assertEquals(0, stored("notificationName = 'Speeding' AND isRemoved = 0"))
        // Speeding had one seeded and one pushed message, both removed; Depot exit keeps two
        // seeded plus the pushed one, three.
        assertEquals(3, stored("notificationName = 'Depot exit' AND isRemoved = 0"))
    }
}
