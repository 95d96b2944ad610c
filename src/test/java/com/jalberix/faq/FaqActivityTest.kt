/*
 * Robolectric test of the FAQ screen. The list has four rows, and tapping the first opens its
 * answer. Back returns to the list, and the footer starts a mail activity for a result. Returning
 * RESULT_OK after a pause/stop and start/resume leads to the thanks view.
 */
package com.jalberix.faq

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.faq.presenter.FaqActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FaqActivityTest {

    /**
     * Sleeps and runs the main looper's queued tasks in turn until condition holds or 10 seconds
     * pass. A timeout doesn't fail here, so the assertion that follows reports it.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun listOpensAnAnswerAndWritingToUsEndsWithThanks() {
        val controller = Robolectric.buildActivity(FaqActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.faq_list)
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(4, list.adapter!!.itemCount) // three questions from assets/faq_en.json and the footer

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { activity.findViewById<TextView>(R.id.faq_question) != null }
        assertEquals("Why don't I see my units?", activity.findViewById<TextView>(R.id.faq_question).text)

        activity.onBackPressed()
        // The list is looked up again on each check and may be absent while back navigation
        // settles; position 3 is the footer.
        val shownAgain = { activity.findViewById<RecyclerView>(R.id.faq_list)?.findViewHolderForAdapterPosition(3) }
        idleUntil { shownAgain() != null }
        shownAgain()!!.itemView.performClick()
        val mail = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(mail)
        // The activity is stopped before the result arrives and resumed after it, as when the mail
        // app covers it.
        controller.pause().stop()
        shadowOf(activity).receiveResult(mail.intent, Activity.RESULT_OK, null)
        controller.start().resume()
        idleUntil { activity.findViewById<TextView>(R.id.faq_thanks) != null }
        assertNotNull(activity.findViewById(R.id.faq_thanks))
    }
}
