/*
 * Lists FAQ entries and routes taps to the hosting FaqActivity. Once the view exists, the
 * presenter loads the entries and calls back onFaqListLoaded with a map keyed by id. The map is
 * kept for lookups, and its values feed the adapter. The adapter reports cell taps by id and
 * footer taps, which open the detail screen or the email flow. Every activity call casts to
 * FaqActivity.
 */
package com.jalberix.faq.presenter.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.faq.R
import com.jalberix.faq.data.Analytics
import com.jalberix.faq.data.model.Faq
import com.jalberix.faq.presenter.FaqActivity

class FaqListFragment : Fragment(), FaqListFragmentView, OnItemClick {

    private val presenter = FaqListFragmentPresenter(this)
    private var faqs: Map<Int, Faq> = emptyMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_faq_list, container, false).apply {
            findViewById<View>(R.id.faq_documentation).setOnClickListener { (activity as FaqActivity).openHelpUrl() }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadFaq(requireActivity())
    }

    override fun onFaqListLoaded(faqs: Map<Int, Faq>) {
        this.faqs = faqs
        // Does nothing if the view is already gone when the load finishes.
        view?.findViewById<RecyclerView>(R.id.faq_list)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = FaqListAdapter(faqs.values.toList(), context, this@FaqListFragment)
        }
    }

    override fun cellClick(id: Int) {
        // Taps made before loading, or with an unknown id, are ignored.
        val faq = faqs[id] ?: return
        Analytics.sendFaqQuestion(faq.text_id)
        (activity as FaqActivity).showDetail(faq)
    }

    override fun footerClick() {
        (activity as FaqActivity).sendEmail()
    }
}
