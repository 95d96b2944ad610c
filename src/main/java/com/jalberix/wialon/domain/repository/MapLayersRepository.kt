/*
 * Declares loading the available map layers as a list of strings.
 */
package com.jalberix.wialon.domain.repository

interface MapLayersRepository {
    fun loadLayers(): List<String>
}
