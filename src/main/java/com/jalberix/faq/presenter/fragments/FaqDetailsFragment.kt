/*
 * Shows one FAQ entry from its fragment arguments and records whether the reader found the answer
 * helpful. getWithParams puts the entry's text id, question and answer into a Bundle, and
 * onCreateView reads them back into the two text views. Both rating buttons call one shared
 * handler, which sends the rating to Analytics and swaps the buttons for the rated view.
 */
package com.jalberix.faq.presenter.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalberix.faq.R
import com.jalberix.faq.data.Analytics
import com.jalberix.faq.data.model.Faq

class FaqDetailsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws if the fragment was created without arguments, so it must be built through
        // getWithParams.
        val args = requireArguments()
        // A missing text id becomes an empty string, so a rating is still sent.
        val textId = args.getString(KEY_TEXT_ID) ?: ""
        return inflater.inflate(R.layout.fragment_faq_details, container, false).apply {
            findViewById<TextView>(R.id.faq_question).text = args.getString(KEY_QUESTION)
            findViewById<TextView>(R.id.faq_answer).text = args.getString(KEY_ANSWER)
            // The answer is rated once; the buttons then give way to the thanks for it
            val rated = findViewById<View>(R.id.faq_rated)
            val rating = findViewById<View>(R.id.faq_rating)
            fun rate(isLike: Boolean) {
                Analytics.sendFaqRating(textId, isLike)
                rating.visibility = View.GONE
                rated.visibility = View.VISIBLE
            }
            findViewById<View>(R.id.faq_helpful).setOnClickListener { rate(true) }
            findViewById<View>(R.id.faq_not_helpful).setOnClickListener { rate(false) }
        }
    }

    companion object {
        private const val KEY_TEXT_ID = "KEY_TEXT_ID"
        private const val KEY_QUESTION = "KEY_QUESTION"
        private const val KEY_ANSWER = "KEY_ANSWER"

        /**
         * Arguments, unlike constructor parameters, are restored when the system re-creates the
         * fragment.
         */
        fun getWithParams(faq: Faq) = FaqDetailsFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_TEXT_ID, faq.text_id)
                putString(KEY_QUESTION, faq.q)
                putString(KEY_ANSWER, faq.a)
            }
        }
    }
}
