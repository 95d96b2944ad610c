/*
 * Shows a thanks screen whose close button finishes the hosting activity.
 */
package com.jalberix.faq.presenter.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jalberix.faq.R

class FaqThanksFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_faq_thanks, container, false).apply {
            // When the fragment is no longer attached, activity is null and the tap does nothing.
            findViewById<View>(R.id.faq_thanks_close).setOnClickListener { activity?.finish() }
        }
}
