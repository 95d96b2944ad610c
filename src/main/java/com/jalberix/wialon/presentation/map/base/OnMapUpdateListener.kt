/*
 * Callback with no arguments that signals a map update.
 */
package com.jalberix.wialon.presentation.map.base

interface OnMapUpdateListener {
    fun onMapUpdate()
}
