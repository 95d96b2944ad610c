/*
 * Converts FAQ screen actions into event, parameter and value triples and passes them to the
 * observer set on FaqAnalytics; while no observer is set, events are dropped.
 */
package com.jalberix.faq.data

import java.util.Locale

object Analytics {


    fun sendFaqLanguage() {
        val language = Locale.getDefault().language
        send("FAQ Language", "language", language)
    }

    fun sendFaqQuestion(textId: String) {
        send("FAQ", "Question", textId)
    }


    fun sendFaqRating(textId: String, isLike: Boolean) {
        val value = if (isLike) "helpful" else "not helpful"
        send("Answer rating", textId, value)
    }

    private fun send(event: String, param: String, value: String) {

        // Exceptions thrown by the observer are printed and swallowed, so a failing tracker does
        // not break the FAQ screen calling it.
        try {
            FaqAnalytics.observer?.onFaqAnalyticsEvent(event, param, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

}
