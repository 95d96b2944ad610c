/*
 * Looks up the string-array resource named whats_new_items by name at runtime and returns its
 * entries, or null when the context has no resources.
 */
package com.jalberix.wialon.local.whatsnew

import android.content.Context

import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal

class WhatsNewStorage(private val context: Context): WhatsNewLocal {

    override fun getWhatsNewItems(): Array<String>? {
        val resId = context.resources?.getIdentifier("whats_new_items", "array", context.packageName)
        resId?.let { id ->
            return context.resources?.getStringArray(id)
        }
        return null
    }

}
