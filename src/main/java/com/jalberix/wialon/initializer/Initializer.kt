/*
 * One startup step; AppInitializer runs every bound implementation in turn.
 */
package com.jalberix.wialon.initializer

interface Initializer {
    fun initialize()
}
