/*
 * Supplies the FAQ repository, always a FaqRepositoryAssets built around the given activity.
 */
package com.jalberix.faq.utilites

import android.app.Activity

import com.jalberix.faq.data.FaqRepository
import com.jalberix.faq.data.FaqRepositoryAssets

object RepositoryFactory {
    fun getFaqRepository(activity: Activity): FaqRepository {
        return FaqRepositoryAssets(activity)
    }
}
