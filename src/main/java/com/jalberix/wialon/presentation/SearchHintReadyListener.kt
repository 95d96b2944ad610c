/*
 * Callback receiving a search hint once it is ready, possibly null.
 */
package com.jalberix.wialon.presentation

interface SearchHintReadyListener {
    fun onSearchHintReady(hint: String?)
}
