/*
 * Source of FAQ entries keyed by id, where null means loading failed.
 */
package com.jalberix.faq.data

import com.jalberix.faq.data.model.Faq

interface FaqRepository {
    fun loadFaq(): MutableMap<Int, Faq>?
}
