/*
 * Loads the FAQ map on the IO dispatcher through the repository and delivers it to the view on the
 * main thread. The Main coroutine awaits the IO job and skips the callback when the result is
 * null.
 */
package com.jalberix.faq.presenter.fragments

import android.app.Activity

import com.jalberix.faq.data.model.Faq
import com.jalberix.faq.utilites.RepositoryFactory

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FaqListFragmentPresenter(val view: FaqListFragmentView) {

    fun loadFaq(activity: Activity) {
        val loader: Deferred<Map<Int, Faq>?> = GlobalScope.async(Dispatchers.IO) {
            RepositoryFactory.getFaqRepository(activity).loadFaq()
        }

        GlobalScope.launch(Dispatchers.Main) {
            val faqs = loader.await()
            if (faqs != null) {
                view.onFaqListLoaded(faqs)
            }
        }
    }
}
