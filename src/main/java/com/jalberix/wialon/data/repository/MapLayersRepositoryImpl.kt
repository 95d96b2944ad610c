/*
 * Supplies the fixed list of map layer names to the domain layer. A new list is built on each call
 * and keeps the order shown.
 */
package com.jalberix.wialon.data.repository

import com.jalberix.wialon.domain.repository.MapLayersRepository
import javax.inject.Inject

class MapLayersRepositoryImpl @Inject constructor() : MapLayersRepository {
    override fun loadLayers(): List<String> {
        return mutableListOf<String>().apply {
            add("Jalberix Maps")
            add("OpenStreetMap")
            add("Google Default")
            add("Google Satellite")
            add("Google Terrain")
            add("Google Hybrid")
        }
    }
}
