/*
 * Reads the what's new items from local storage on every access, with no caching.
 */
package com.jalberix.wialon.data.repository.whatsnew

import com.jalberix.wialon.domain.repository.WhatsNewRepository

class WhatNewDataRepository(private val whatsNewLocal: WhatsNewLocal) : WhatsNewRepository {

    override val whatsNewItems: Array<out String>?
        get() = whatsNewLocal.getWhatsNewItems()
}
