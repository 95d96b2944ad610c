/*
 * Declares where the what's new items are read from; the result may be null.
 */
package com.jalberix.wialon.data.repository.whatsnew

interface WhatsNewLocal {
    fun getWhatsNewItems(): Array<String>?
}
