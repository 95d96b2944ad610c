/*
 * Receives the FAQ map once the presenter has loaded it.
 */
package com.jalberix.faq.presenter.fragments

import com.jalberix.faq.data.model.Faq

interface FaqListFragmentView {
    fun onFaqListLoaded(faqs: Map<Int, Faq>)
}
