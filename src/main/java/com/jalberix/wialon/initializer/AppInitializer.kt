/*
 * Runs each injected Initializer once, in the iteration order of the injected set.
 */
package com.jalberix.wialon.initializer

import javax.inject.Inject

class AppInitializer @Inject constructor(private val initializers: Set<@JvmSuppressWildcards Initializer>) :
    Initializer {
    override fun initialize() {
        initializers.forEach { it.initialize() }
    }
}
